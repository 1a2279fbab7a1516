package com.welnolio.nfvideo.Statistics.Data.event;

/**
 * The record of one play, from its start to its end: its task id and what later reports repeat.
 */
public class ReportParams {
    public String playTaskId;
    public long videoOfTime;
    public String netErrorCode = "";
    public String playEngineErrorCode = "";
    public String appError = "";
    public String pushBufferIndex = "";
    public long startTotalDownload;
    public int bufferType;
}
