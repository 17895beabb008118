/*
 * Holds the media details of one rewarded video ad and lets them pass between Android components
 * as a Parcelable. These details are the video address and length, the icon, title and description
 * shown on the video page, and the image, comment count and rating shown on the end page.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, and CREATOR
 * is what Android calls to rebuild an instance. The int and double fields go through writeValue
 * and readValue as boxed values, so each is stored with a type tag ahead of it.
 */
package com.qq.e.o.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 激励视频广告，视频类型信息
 */
public class ZTRewardVideo implements Parcelable {
    private String video_url;
    private int video_duration;//视频时长
    private String video_icon;//视频页广告图标
    private String video_title;//视频页广告标题
    private String video_desc;//视频页广告描述信息
    private String end_img;//终止页广告图片
    private int end_comments;//终止页评论数
    private double end_rating;//终止页评分

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(int video_duration) {
        this.video_duration = video_duration;
    }

    public String getVideo_icon() {
        return video_icon;
    }

    public void setVideo_icon(String video_icon) {
        this.video_icon = video_icon;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public String getVideo_desc() {
        return video_desc;
    }

    public void setVideo_desc(String video_desc) {
        this.video_desc = video_desc;
    }

    public String getEnd_img() {
        return end_img;
    }

    public void setEnd_img(String end_img) {
        this.end_img = end_img;
    }

    public int getEnd_comments() {
        return end_comments;
    }

    public void setEnd_comments(int end_comments) {
        this.end_comments = end_comments;
    }

    public double getEnd_rating() {
        return end_rating;
    }

    public void setEnd_rating(double end_rating) {
        this.end_rating = end_rating;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.video_url);
        // writeValue boxes the int and writes a type tag before it, so the constructor must read
        // it back with readValue and not readInt, or every later field is read from the wrong
        // position.
        dest.writeValue(this.video_duration);
        dest.writeString(this.video_icon);
        dest.writeString(this.video_title);
        dest.writeString(this.video_desc);
        dest.writeString(this.end_img);
        dest.writeValue(this.end_comments);
        dest.writeValue(this.end_rating);
    }

    public ZTRewardVideo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, so a new field has to be
     * added at the same position in both methods.
     */
    protected ZTRewardVideo(Parcel in) {
        this.video_url = in.readString();
        // readValue returns an Object that the cast unboxes to int. The loader from int.class is
        // null, which readValue accepts because it only needs a loader for custom types such as
        // Parcelables.
        this.video_duration = (Integer) in.readValue(int.class.getClassLoader());
        this.video_icon = in.readString();
        this.video_title = in.readString();
        this.video_desc = in.readString();
        this.end_img = in.readString();
        this.end_comments = (Integer) in.readValue(int.class.getClassLoader());
        this.end_rating = (Double) in.readValue(double.class.getClassLoader());
    }

    /**
     * Android looks this field up by name. createFromParcel hands the parcel to the protected
     * constructor, and newArray builds typed arrays for lists of these objects.
     */
    public static final Parcelable.Creator<ZTRewardVideo> CREATOR = new Parcelable.Creator<ZTRewardVideo>() {
        @Override
        public ZTRewardVideo createFromParcel(Parcel source) {
            return new ZTRewardVideo(source);
        }

        @Override
        public ZTRewardVideo[] newArray(int size) {
            return new ZTRewardVideo[size];
        }
    };
}
