/*
 * Declares the app's POST endpoints for a Retrofit client. Each method names one path and sends
 * its arguments as url-encoded form fields or as multipart parts. Every method except postIndex
 * and postSearchKey passes the caller's id in a userId header. Most list calls take limit and
 * offset form fields. Two paths are each shared by two methods: /recommend/rank and /user/edit.
 */
package cn.zalmerix.hellomusic.ui.model;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.Call;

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
 * Each call returns Call around its response type. Every method except postUser carries the
 * "Connection: close" string.
 */
public interface ApiService {

    /**
     * Sends appid and version and, unlike most calls here, no userId header.
     */
    @Headers("Connection: close")
    @POST("/index.php/Home/Index/getApi")
    @FormUrlEncoded
    Call<IndexBean> postIndex(@Field("appid") String appid,
                             @Field("version") String version);

    /**
     * The devicesNum argument travels under the form field name deviceNum, next to the userId
     * header.
     */
    @POST("/user/devnum")
    @FormUrlEncoded
    Call<UserInfo> postUser(@Header("userId") String userId,
                           @Field("deviceNum") String devicesNum);

    /**
     * limit and offset go as form fields, and the reply is parsed into Musics.
     */
    @Headers("Connection: close")
    @POST(" /recommend/list")
    @FormUrlEncoded
    Call<Musics> postRcommend(@Header("userId") String userId,
                             @Field("limit") int limit,
                             @Field("offset") int offset);

    /**
     * Shares its path with postRcommendRankNew; the two differ only in sending a hot field instead
     * of newest.
     */
    @Headers("Connection: close")
    @POST(" /recommend/rank")
    @FormUrlEncoded
    Call<Musics> postRcommendRankHot(@Header("userId") String userId,
                               @Field("hot") int hot,
                               @Field("limit") int limit,
                               @Field("offset") int offset);

    /**
     * Counterpart of postRcommendRankHot that sends a newest field in place of hot.
     */
    @Headers("Connection: close")
    @POST(" /recommend/rank")
    @FormUrlEncoded
    Call<Musics> postRcommendRankNew(@Header("userId") String userId,
                               @Field("newest") int newest,
                               @Field("limit") int limit,
                               @Field("offset") int offset);

    @Headers("Connection: close")
    @POST("/music/list")
    @FormUrlEncoded
    Call<ClassifyBean> postClassifyList(@Header("userId") String userId,
                             @Field("typeName") List<String> typeName,
                             @Field("limit") int limit,
                             @Field("offset") int offset);

    /**
     * Takes a single type string, where postClassifyList takes a list of typeName values.
     */
    @Headers("Connection: close")
    @POST("/music/more")
    @FormUrlEncoded
    Call<Musics> postClassifyItemList(@Header("userId") String userId,
                               @Field("type") String type,
                               @Field("limit") int limit,
                               @Field("offset") int offset);

    /**
     * Sends keyword and language along with the limit and offset fields; matches come back as a
     * ResultData of Music.
     */
    @Headers("Connection: close")
    @POST("/search/find")
    @FormUrlEncoded
    Call<ResultData<Music>> postSearch(@Header("userId") String userId,
                               @Field("keyword") String keyword,
                               @Field("language") String language,
                               @Field("limit") int limit,
                               @Field("offset") int offset);

    /**
     * Needs no userId header and returns a ResultData of String rather than Music.
     */
    @Headers("Connection: close")
    @POST("/search/hot")
    @FormUrlEncoded
    Call<ResultData<String>> postSearchKey(@Field("limit") int limit,
                                    @Field("offset") int offset);

    @Headers("Connection: close")
    @POST("/play/list")
    @FormUrlEncoded
    Call<ResultData<Music>> postPlayed(@Header("userId") String userId,
                                      @Field("limit") int limit,
                                      @Field("offset") int offset);

    /**
     * Returns the raw ResponseBody, which the caller must read and close itself; the only form
     * field sent is named a.
     */
    @Headers("Connection: close")
    @POST("/play/delete")
    @FormUrlEncoded
    Call<ResponseBody> postCleanList(@Header("userId") String userId,
                                    @Field("a") String a);

    @Headers("Connection: close")
    @POST("/favorite/list")
    @FormUrlEncoded
    Call<ResultData<Music>> postFavorite(@Header("userId") String userId,
                                            @Field("limit") int limit,
                                            @Field("offset") int offset);

    /**
     * Sends one musicId and parses the reply into a Collection.
     */
    @Headers("Connection: close")
    @POST("/favorite/collect")
    @FormUrlEncoded
    Call<Collection> postCollection(@Header("userId") String userId,
                             @Field("musicId") String musicId);

    /**
     * Url-encoded variant of /user/edit that sends name and headerPic as form fields;
     * postEditAvatar posts to the same path as multipart.
     */
    @Headers("Connection: close")
    @POST("/user/edit")
    @FormUrlEncoded
    Call<UserInfo> postEditNickname(@Header("userId") String userId,
                                   @Field("name") String name,
                                   @Field("headerPic") String headerPic);

    @Headers("Connection: close")
    @POST("/user/edit")
    @Multipart
    Call<UserInfo> postEditAvatar(@Header("userId") String userId,
                                 @Part MultipartBody.Part pic);

    /**
     * title and content are named parts, while each MultipartBody.Part in image is added as its
     * own part under the name it carries, so an empty list adds no image parts.
     */
    @Headers("Connection: close")
    @POST("/feedback")
    @Multipart
    Call<Feedback> postFeedback(@Header("userId") String userId,
                                 @Part("title") String title,
                                 @Part("content") String content,
                                 @Part List<MultipartBody.Part> image);
}
