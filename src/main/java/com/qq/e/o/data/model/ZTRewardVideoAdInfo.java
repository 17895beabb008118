/*
 * Bundles one rewarded video ad for passing between Android components: an ad type, the nested
 * ZTRewardVideo, an action type, a curl string and ten lists of monitoring URLs. Two of those
 * lists carry request URLs for video start and for playback completion. Each list is a public
 * field with its own getter and setter, and the getters hand out the live list rather than a copy.
 * writeToParcel and the Parcel constructor must keep the same field order, and the nested video is
 * written through its own Parcelable code.
 */
package com.qq.e.o.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 激励视频广告，数据对象
 */
public class ZTRewardVideoAdInfo implements Parcelable {

    private int adtype;
    private ZTRewardVideo video;//激励视频广告信息
    /**
     * Each list starts empty so callers can add to it without a null check. A setter or the Parcel
     * constructor can replace it, and createStringArrayList gives null when a null list was
     * written.
     */
    public ArrayList<String> vst = new ArrayList<String>();//视频开始播放时请求的监测
    public ArrayList<String> vct = new ArrayList<String>();
    public ArrayList<String> vkt = new ArrayList<String>();
    public ArrayList<String> vet = new ArrayList<String>();//视频播放完成请求的监测
    private int actype;
    private String curl;
    public ArrayList<String> stdt = new ArrayList<String>();
    public ArrayList<String> dwnt = new ArrayList<String>();
    public ArrayList<String> sist = new ArrayList<String>();
    public ArrayList<String> inst = new ArrayList<String>();
    public ArrayList<String> dspt = new ArrayList<String>();
    public ArrayList<String> clit = new ArrayList<String>();

    public int getAdtype() {
        return adtype;
    }

    public void setAdtype(int adtype) {
        this.adtype = adtype;
    }

    public ZTRewardVideo getVideo() {
        return video;
    }

    public void setVideo(ZTRewardVideo video) {
        this.video = video;
    }

    /**
     * Returns the same instance the field holds, so anything a caller adds here is also written by
     * writeToParcel.
     */
    public ArrayList<String> getVst() {
        return vst;
    }

    /**
     * Accepts null. writeStringList then writes a null marker, and the rebuilt object gets a null
     * list in this slot.
     */
    public void setVst(ArrayList<String> vst) {
        this.vst = vst;
    }

    public ArrayList<String> getVct() {
        return vct;
    }

    public void setVct(ArrayList<String> vct) {
        this.vct = vct;
    }

    public ArrayList<String> getVkt() {
        return vkt;
    }

    public void setVkt(ArrayList<String> vkt) {
        this.vkt = vkt;
    }

    public ArrayList<String> getVet() {
        return vet;
    }

    public void setVet(ArrayList<String> vet) {
        this.vet = vet;
    }

    public int getActype() {
        return actype;
    }

    public void setActype(int actype) {
        this.actype = actype;
    }

    public String getCurl() {
        return curl;
    }

    public void setCurl(String curl) {
        this.curl = curl;
    }

    public ArrayList<String> getStdt() {
        return stdt;
    }

    public void setStdt(ArrayList<String> stdt) {
        this.stdt = stdt;
    }

    public ArrayList<String> getDwnt() {
        return dwnt;
    }

    public void setDwnt(ArrayList<String> dwnt) {
        this.dwnt = dwnt;
    }

    public ArrayList<String> getSist() {
        return sist;
    }

    public void setSist(ArrayList<String> sist) {
        this.sist = sist;
    }

    public ArrayList<String> getInst() {
        return inst;
    }

    public void setInst(ArrayList<String> inst) {
        this.inst = inst;
    }

    public ArrayList<String> getDspt() {
        return dspt;
    }

    public void setDspt(ArrayList<String> dspt) {
        this.dspt = dspt;
    }

    public ArrayList<String> getClit() {
        return clit;
    }

    public void setClit(ArrayList<String> clit) {
        this.clit = clit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.adtype);
        // writeParcelable writes the class name followed by the video's own writeToParcel output,
        // and a null video is written as a null marker that reads back as null.
        dest.writeParcelable(this.video, flags);
        dest.writeStringList(this.vst);
        dest.writeStringList(this.vct);
        dest.writeStringList(this.vkt);
        dest.writeStringList(this.vet);
        dest.writeInt(this.actype);
        dest.writeString(this.curl);
        dest.writeStringList(this.stdt);
        dest.writeStringList(this.dwnt);
        dest.writeStringList(this.sist);
        dest.writeStringList(this.inst);
        dest.writeStringList(this.dspt);
        dest.writeStringList(this.clit);
    }

    public ZTRewardVideoAdInfo() {
    }

    protected ZTRewardVideoAdInfo(Parcel in) {
        this.adtype = in.readInt();
        // The loader of ZTRewardVideo lets readParcelable resolve the class name that was written
        // and find its CREATOR.
        this.video = in.readParcelable(ZTRewardVideo.class.getClassLoader());
        // The lists are read in the order they were written: vst, vct, vkt, vet, then actype and
        // curl, then stdt, dwnt, sist, inst, dspt, clit.
        this.vst = in.createStringArrayList();
        this.vct = in.createStringArrayList();
        this.vkt = in.createStringArrayList();
        this.vet = in.createStringArrayList();
        this.actype = in.readInt();
        this.curl = in.readString();
        this.stdt = in.createStringArrayList();
        this.dwnt = in.createStringArrayList();
        this.sist = in.createStringArrayList();
        this.inst = in.createStringArrayList();
        this.dspt = in.createStringArrayList();
        this.clit = in.createStringArrayList();
    }

    /**
     * Android uses this to rebuild the object, including when ZTRewardVideoAdInfo is itself nested
     * inside another parcel.
     */
    public static final Creator<ZTRewardVideoAdInfo> CREATOR = new Creator<ZTRewardVideoAdInfo>() {
        @Override
        public ZTRewardVideoAdInfo createFromParcel(Parcel source) {
            return new ZTRewardVideoAdInfo(source);
        }

        @Override
        public ZTRewardVideoAdInfo[] newArray(int size) {
            return new ZTRewardVideoAdInfo[size];
        }
    };
}
