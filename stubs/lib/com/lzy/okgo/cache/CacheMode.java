// Stand-in for OkGo 3.0.4 (com.lzy.okgo.cache.CacheMode). DEFAULT leaves caching to HTTP rules, i.e. to the OkHttpClient's own cache if it has one.
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT, NO_CACHE
}
