/*
 * Carries one sync request to a worker thread. A Builder collects the API object, the callback and
 * the operation name, plus optional device, file, alias and share values. run() calls syncToServer
 * or syncFromServer on the CSSApi, then passes the file id and result to the matching callback
 * method.
 */
package com.zendatro.API;

//使用Builder对象来构建的一个Runnable
class RunSyncMethodRunnable implements Runnable {
    private final String operation;
    private final CSSApi cssApi;
    private final HttpAsyncCallBack asyncInterface;
    private final String fileId;
    private final byte[] raw_file;
    private final String devType;
    private final String devId;
    private final String alias;
    private final int share;

    private RunSyncMethodRunnable(Builder builder) {
        this.cssApi = builder.cssApi;
        this.asyncInterface = builder.asyncInterface;
        this.operation = builder.operation;
        this.fileId = builder.fileId;
        this.raw_file = builder.raw_file;
        this.alias = builder.alias;
        this.share = builder.share;
        this.devType = builder.devType;
        this.devId = builder.devId;
    }

    @Override
    public void run() {
        // operation must be non-null because equals is called on it; any name other than "syncTo"
        // or "syncFrom" skips both branches and the callback is never invoked.
        if (operation.equals("syncTo")) {
            //调用cssApi方法，将数据同步到服务器
            CSSResult<Integer, Boolean> result = cssApi.syncToServer(devType, devId, fileId, alias, raw_file, share, true);
            //回调同步结果
            asyncInterface.onGetSyncToResult(fileId, result);
        } else if (operation.equals("syncFrom")) {
            // Unlike syncTo, no alias is passed; raw_file is null here if the builder never set
            // it.
            CSSResult result = cssApi.syncFromServer(devType, devId, fileId, raw_file, share, true);
            asyncInterface.onGetSyncFromResult(fileId, result);
        }
    }

    public static class Builder {
        private final CSSApi cssApi;
        private final HttpAsyncCallBack asyncInterface;
        private final String operation;
        /**
         * Fields left unset keep these defaults: empty file id and alias, share -1, null raw
         * bytes, and null device type and id.
         */
        private String fileId = "";
        private String devId;
        private String alias = "";
        private int share = -1;
        private String devType;
        private byte[] raw_file = null;

        /**
         * The three required values come through the constructor; the rest are set with chained
         * calls that each return this.
         */
        public Builder(CSSApi cssapi, HttpAsyncCallBack asyncInterface, String operation) {
            this.cssApi = cssapi;
            this.asyncInterface = asyncInterface;
            this.operation = operation;
        }

        public Builder devType(String devType) {
            this.devType = devType;
            return this;
        }

        public Builder devId(String devId) {
            this.devId = devId;
            return this;
        }

        public Builder alias(String alias) {
            this.alias = alias;
            return this;
        }

        public Builder rawFile(byte[] raw_file) {
            this.raw_file = raw_file;
            return this;
        }

        public Builder fileId(String fileId) {
            this.fileId = fileId;
            return this;
        }

        public Builder share(int share) {
            this.share = share;
            return this;
        }

        public RunSyncMethodRunnable build() {
            return new RunSyncMethodRunnable(this);
        }
    }

}
