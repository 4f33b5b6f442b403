/*
 * Holds one app request: its id, its message and a nested FromBean sender. FromBean compares and
 * hashes by id only. So two senders with the same id but different names count as one entry in
 * sets and map keys.
 */
package com.gh.sdk.dto;

/**
 * Facebook 应用请求（/me/apprequests 的一项）
 */
public class DataBean {

    private String id;
    private String message;
    private FromBean from;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public FromBean getFrom() {
        return from;
    }

    public void setFrom(FromBean from) {
        this.from = from;
    }

    /**
     * 请求的发送者；同一 id 视为同一人
     */
    public static class FromBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof FromBean)) {
                return false;
            }
            FromBean other = (FromBean) o;
            // Two null ids are equal, and the name is ignored. For example, id "7" with the name A
            // equals id "7" with the name B.
            return id != null ? id.equals(other.id) : other.id == null;
        }

        @Override
        public int hashCode() {
            // The hash uses only the id, matching equals, and a null id hashes to 0.
            return id != null ? id.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "FromBean{id='" + id + "', name='" + name + "'}";
        }
    }
}
