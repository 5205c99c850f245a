package cn.zalmerix.hellomusic.ui.model;

import b.b.c;
import b.b.e;
import b.b.i;
import b.b.k;
import b.b.l;
import b.b.o;
import b.b.q;
import b.b_2;

import cn.zalmerix.hellomusic.bean.ClassifyBean;
import cn.zalmerix.hellomusic.bean.Collection;
import cn.zalmerix.hellomusic.bean.Feedback;
import cn.zalmerix.hellomusic.bean.IndexBean;
import cn.zalmerix.hellomusic.bean.Music;
import cn.zalmerix.hellomusic.bean.Musics;
import cn.zalmerix.hellomusic.bean.ResultData;
import cn.zalmerix.hellomusic.bean.UserInfo;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

/**
 * Each call returns b_2 around its response type. Every method except postUser carries the
 * "Connection: close" string.
 */
public interface ApiService {

    @k(a = "Connection: close")
    @o(a = "/index.php/Home/Index/getApi")
    @e
    b_2<IndexBean> postIndex(@c(a = "appid") String appid,
                             @c(a = "version") String version);

    @o(a = "/user/devnum")
    @e
    b_2<UserInfo> postUser(@i(a = "userId") String userId,
                           @c(a = "deviceNum") String devicesNum);

    @k(a = "Connection: close")
    @o(a = " /recommend/list")
    @e
    b_2<Musics> postRcommend(@i(a = "userId") String userId,
                             @c(a = "limit") int limit,
                             @c(a = "offset") int offset);

    /**
     * Shares its path with postRcommendRankNew; the requests differ only in sending hot instead of
     * newest.
     */
    @k(a = "Connection: close")
    @o(a = " /recommend/rank")
    @e
    b_2<Musics> postRcommendRankHot(@i(a = "userId") String userId,
                               @c(a = "hot") int hot,
                               @c(a = "limit") int limit,
                               @c(a = "offset") int offset);

    /**
     * Same path as postRcommendRankHot; sends newest instead of hot.
     */
    @k(a = "Connection: close")
    @o(a = " /recommend/rank")
    @e
    b_2<Musics> postRcommendRankNew(@i(a = "userId") String userId,
                               @c(a = "newest") int newest,
                               @c(a = "limit") int limit,
                               @c(a = "offset") int offset);

    /**
     * typeName is a list of names, unlike the single type string in postClassifyItemList.
     */
    @k(a = "Connection: close")
    @o(a = "/music/list")
    @e
    b_2<ClassifyBean> postClassifyList(@i(a = "userId") String userId,
                             @c(a = "typeName") List<String> typeName,
                             @c(a = "limit") int limit,
                             @c(a = "offset") int offset);

    @k(a = "Connection: close")
    @o(a = "/music/more")
    @e
    b_2<Musics> postClassifyItemList(@i(a = "userId") String userId,
                               @c(a = "type") String type,
                               @c(a = "limit") int limit,
                               @c(a = "offset") int offset);

    /**
     * Returns ResultData<Music>, not Musics like the recommend calls, so the two bean types are
     * not interchangeable.
     */
    @k(a = "Connection: close")
    @o(a = "/search/find")
    @e
    b_2<ResultData<Music>> postSearch(@i(a = "userId") String userId,
                               @c(a = "keyword") String keyword,
                               @c(a = "language") String language,
                               @c(a = "limit") int limit,
                               @c(a = "offset") int offset);

    /**
     * Takes no userId, unlike the other calls except postIndex.
     */
    @k(a = "Connection: close")
    @o(a = "/search/hot")
    @e
    b_2<ResultData<String>> postSearchKey(@c(a = "limit") int limit,
                                    @c(a = "offset") int offset);

    @k(a = "Connection: close")
    @o(a = "/play/list")
    @e
    b_2<ResultData<Music>> postPlayed(@i(a = "userId") String userId,
                                      @c(a = "limit") int limit,
                                      @c(a = "offset") int offset);

    /**
     * The body comes back as a raw ResponseBody, so the caller must read it.
     */
    @k(a = "Connection: close")
    @o(a = "/play/delete")
    @e
    b_2<ResponseBody> postCleanList(@i(a = "userId") String userId,
                                    @c(a = "a") String a);

    @k(a = "Connection: close")
    @o(a = "/favorite/list")
    @e
    b_2<ResultData<Music>> postFavorite(@i(a = "userId") String userId,
                                            @c(a = "limit") int limit,
                                            @c(a = "offset") int offset);

    @k(a = "Connection: close")
    @o(a = "/favorite/collect")
    @e
    b_2<Collection> postCollection(@i(a = "userId") String userId,
                             @c(a = "musicId") String musicId);

    /**
     * Shares /user/edit with postEditAvatar. This one sends name and headerPic as fields, while
     * the avatar call sends a MultipartBody.Part.
     */
    @k(a = "Connection: close")
    @o(a = "/user/edit")
    @e
    b_2<UserInfo> postEditNickname(@i(a = "userId") String userId,
                                   @c(a = "name") String name,
                                   @c(a = "headerPic") String headerPic);

    @k(a = "Connection: close")
    @o(a = "/user/edit")
    @l
    b_2<UserInfo> postEditAvatar(@i(a = "userId") String userId,
                                 @q MultipartBody.Part pic);

    /**
     * image is a list of parts, so several images can go in one request alongside title and
     * content.
     */
    @k(a = "Connection: close")
    @o(a = "/feedback")
    @l
    b_2<Feedback> postFeedback(@i(a = "userId") String userId,
                                 @q(a = "title") String title,
                                 @q(a = "content") String content,
                                 @q List<MultipartBody.Part> image);
}
