package com.drarivio;

// Status and timing of one HTTP request
final class HttpResponseInfo {
    int statusCode;
    boolean gzipped;
    long startTime;
    long endTime;

    final void reset() {
        statusCode = 0;
        gzipped = false;
        startTime = 0L;
        endTime = 0L;
    }
}
