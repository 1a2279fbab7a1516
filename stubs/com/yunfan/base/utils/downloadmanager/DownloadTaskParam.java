// Stand-in for the maker's unpublished download manager: what one download fetches and where.
package com.yunfan.base.utils.downloadmanager;

/**
 * The parameters of one download: source url, target folder and file name, retries, file type.
 */
public class DownloadTaskParam {
    public String uri;
    public String saveFolder;
    public String fileName;
    public int retryCount;
    public int fileType;
}
