// Stand-in for Firebase JobDispatcher 0.8 (com.firebase.jobdispatcher): a job: the JobService to run and
// its tag.
package com.firebase.jobdispatcher;

public final class Job {
    private final Class<? extends JobService> service;
    private final String tag;

    private Job(Class<? extends JobService> service, String tag) {
        this.service = service;
        this.tag = tag;
    }

    public Class<? extends JobService> getService() {
        return service;
    }

    public String getTag() {
        return tag;
    }

    public static final class Builder {
        private Class<? extends JobService> service;
        private String tag;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Unlike JobDispatcher, whose build() validates the job and throws, this build() accepts a
         * missing service or tag.
         */
        public Job build() {
            return new Job(service, tag);
        }
    }
}
