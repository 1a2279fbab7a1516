package com.welnolio.nfvideo.Data;

/**
 * Common parent of the app's data records, so that lists, adapters and events can carry records
 * of different kinds (List&lt;BaseData&gt;) and callers tell them apart with instanceof.
 */
public class BaseData {
}
