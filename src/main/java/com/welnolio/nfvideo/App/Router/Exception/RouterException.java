package com.welnolio.nfvideo.App.Router.Exception;

/**
 * A failure to route a request. Unchecked, so callers catch it only where they choose to.
 */
public class RouterException extends RuntimeException {
}
