// Stand-in for the Facebook Android SDK's com.facebook.share.Sharer, written for this project, with
// only the members the app uses: the result of a share.
package com.facebook.share;

public interface Sharer {
    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
