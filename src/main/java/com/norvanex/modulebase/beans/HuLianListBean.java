package com.norvanex.modulebase.beans;

import java.util.List;

/** The sync service's list of other devices' tab groups. */
public class HuLianListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String md5;
        private String downloadurl;
        private long updatetime;

        /** The device. */
        public String getName() {
            return name;
        }

        /** The hash of the group's content. */
        public String getMd5() {
            return md5;
        }

        /** Where the group's tabs (a JSON array) are fetched. */
        public String getDownloadurl() {
            return downloadurl;
        }

        /** When the group changed, in epoch seconds. */
        public long getUpdatetime() {
            return updatetime;
        }
    }
}
