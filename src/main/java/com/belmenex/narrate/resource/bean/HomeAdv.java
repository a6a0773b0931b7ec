/*
 * Holds the home screen's two image lists, carousels and banners, each item pairing a target URL
 * with an image URL. Both item types are Parcelable so they can travel through Android Parcels,
 * for example inside an Intent or Bundle. The outer HomeAdv is not Parcelable and only carries the
 * two lists. Each item writes its two strings in a fixed order, and its Parcel constructor reads
 * them back in that same order.
 */
package com.belmenex.narrate.resource.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomeAdv {

    private List<CarouselsBean> carousels;
    private List<BannersBean> banners;

    public List<CarouselsBean> getCarousels() {
        return carousels;
    }

    public void setCarousels(List<CarouselsBean> carousels) {
        this.carousels = carousels;
    }

    public List<BannersBean> getBanners() {
        return banners;
    }

    public void setBanners(List<BannersBean> banners) {
        this.banners = banners;
    }

    public static class CarouselsBean implements Parcelable {

        private String carouselUrl;
        private String carouselImg;

        /**
         * The no-arg constructor leaves both strings null and lets items be built without a
         * Parcel.
         */
        public CarouselsBean() {
        }

        /**
         * Reads url first and then image, matching writeToParcel. Swapping either side would put
         * the image address into carouselUrl and the link into carouselImg.
         */
        protected CarouselsBean(Parcel in) {
            carouselUrl = in.readString();
            carouselImg = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(carouselUrl);
            dest.writeString(carouselImg);
        }

        @Override
        public int describeContents() {
            // 0 means the parcel contents carry no special objects such as file descriptors.
            return 0;
        }

        /**
         * Android looks up this field by the name CREATOR to rebuild instances from a Parcel, so
         * it must stay public static final under that name.
         */
        public static final Creator<CarouselsBean> CREATOR = new Creator<CarouselsBean>() {
            @Override
            public CarouselsBean createFromParcel(Parcel in) {
                return new CarouselsBean(in);
            }

            @Override
            public CarouselsBean[] newArray(int size) {
                return new CarouselsBean[size];
            }
        };

        public String getCarouselUrl() {
            return carouselUrl;
        }

        public void setCarouselUrl(String carouselUrl) {
            this.carouselUrl = carouselUrl;
        }

        public String getCarouselImg() {
            return carouselImg;
        }

        public void setCarouselImg(String carouselImg) {
            this.carouselImg = carouselImg;
        }

    }

    public static class BannersBean implements Parcelable {

        private String bannerUrl;
        private String bannerImg;

        public BannersBean() {
        }

        /**
         * Mirrors CarouselsBean: it reads bannerUrl then bannerImg, the same order writeToParcel
         * uses.
         */
        protected BannersBean(Parcel in) {
            bannerUrl = in.readString();
            bannerImg = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(bannerUrl);
            dest.writeString(bannerImg);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<BannersBean> CREATOR = new Creator<BannersBean>() {
            @Override
            public BannersBean createFromParcel(Parcel in) {
                return new BannersBean(in);
            }

            @Override
            public BannersBean[] newArray(int size) {
                return new BannersBean[size];
            }
        };

        public String getBannerUrl() {
            return bannerUrl;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public String getBannerImg() {
            return bannerImg;
        }

        public void setBannerImg(String bannerImg) {
            this.bannerImg = bannerImg;
        }
    }
}
