/*
 * Holds the data of one 酷论 screen as plain mutable objects: a list of top ad entries, a list of
 * IndexNewsModel.result items, a list of focus user entries, and three single entries of types
 * left, rightUp and rightDown. Each field is read and written only through its getter and setter,
 * with no validation, conversion or default, so every field stays null until its setter is called.
 * The five nested types are non-static inner classes, so creating any of them needs an enclosing
 * KuolunModel, as in outer.new left().
 */
package com.dormerex.model;

import java.util.List;

/**
 * 名称 酷论model
 */
public class KuolunModel {

    /**
     * The getter and setter pass this list reference straight through, so a caller that mutates
     * the list returned by getAd_top changes what this model holds, and a null list stays null.
     */
    private List<adTop> ad_top;
    /**
     * The element type is nested in IndexNewsModel, so a change to that class changes what this
     * list carries.
     */
    private List<IndexNewsModel.result> result;
    /**
     * The element type focus is the inner class below, so each element keeps a reference to the
     * KuolunModel instance it was created through.
     */
    private List<focus> focus;
    /**
     * left, right_up and right_down each hold a single entry rather than a list. Their types share
     * one layout of nine String fields, told apart only by the id name and the digit suffix 1, 2
     * or 3.
     */
    private left left;
    private rightUp right_up;
    private rightDown right_down;

    public List<adTop> getAd_top() {
        return ad_top;
    }

    /**
     * Stores the given reference as is. Passing null clears the field, and later changes to the
     * passed list show through getAd_top.
     */
    public void setAd_top(List<adTop> ad_top) {
        this.ad_top = ad_top;
    }

    public KuolunModel.left getLeft() {
        return left;
    }

    public void setLeft(KuolunModel.left left) {
        this.left = left;
    }

    public KuolunModel.rightUp getRight_up() {
        return right_up;
    }

    public void setRight_up(KuolunModel.rightUp right_up) {
        this.right_up = right_up;
    }

    public KuolunModel.rightDown getRight_down() {
        return right_down;
    }

    public void setRight_down(KuolunModel.rightDown right_down) {
        this.right_down = right_down;
    }

    public List<KuolunModel.focus> getFocus() {
        return focus;
    }

    public void setFocus(List<KuolunModel.focus> focus) {
        this.focus = focus;
    }

    public List<IndexNewsModel.result> getResult() {
        return result;
    }

    public void setResult(List<IndexNewsModel.result> result) {
        this.result = result;
    }

    /**
     * All four values are kept as String with no check on format, so an empty or malformed url
     * passes through unchanged.
     */
    public class adTop{
        private String top_id;
        private String content;
        private String url;
        private String ad_name;

        public String getTop_id() {
            return top_id;
        }

        public void setTop_id(String top_id) {
            this.top_id = top_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAd_name() {
            return ad_name;
        }

        public void setAd_name(String ad_name) {
            this.ad_name = ad_name;
        }
    }
    /**
     * Every field, including is_renzheng and recommend_status, is a String, so callers compare
     * text values rather than booleans, and an unset value reads back as null.
     */
    public class focus{
        private String user_id;
        private String nickname;
        private String rz_avatar;
        private String company;
        private String is_renzheng;
        private String recommend_status;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getRz_avatar() {
            return rz_avatar;
        }

        public void setRz_avatar(String rz_avatar) {
            this.rz_avatar = rz_avatar;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getIs_renzheng() {
            return is_renzheng;
        }

        public void setIs_renzheng(String is_renzheng) {
            this.is_renzheng = is_renzheng;
        }

        public String getRecommend_status() {
            return recommend_status;
        }

        public void setRecommend_status(String recommend_status) {
            this.recommend_status = recommend_status;
        }
    }
    /**
     * Same nine-field layout as rightUp and rightDown, with suffix 1. Adding a field to one of the
     * three does not add it to the others, so they must be kept in step by hand wherever they are
     * meant to match.
     */
    public class left{
        private String left_id;
        private String img1;
        private String title1;
        private String author1;
        /**
         * add_time1 is kept as text and nothing here parses it as a date, so any ordering or
         * formatting by time is left to the caller.
         */
        private String add_time1;
        private String is_hot1;
        private String is_zan1;
        /**
         * zan1 is a String, so any arithmetic on it needs a parse by the caller first, and that
         * parse can fail on empty or non-numeric text.
         */
        private String zan1;
        private String moshi1;

        public String getLeft_id() {
            return left_id;
        }

        public void setLeft_id(String left_id) {
            this.left_id = left_id;
        }

        public String getImg1() {
            return img1;
        }

        public void setImg1(String img1) {
            this.img1 = img1;
        }

        public String getTitle1() {
            return title1;
        }

        public void setTitle1(String title1) {
            this.title1 = title1;
        }

        public String getAuthor1() {
            return author1;
        }

        public void setAuthor1(String author1) {
            this.author1 = author1;
        }

        public String getAdd_time1() {
            return add_time1;
        }

        public void setAdd_time1(String add_time1) {
            this.add_time1 = add_time1;
        }

        public String getIs_hot1() {
            return is_hot1;
        }

        public void setIs_hot1(String is_hot1) {
            this.is_hot1 = is_hot1;
        }

        public String getIs_zan1() {
            return is_zan1;
        }

        public void setIs_zan1(String is_zan1) {
            this.is_zan1 = is_zan1;
        }

        public String getZan1() {
            return zan1;
        }

        public void setZan1(String zan1) {
            this.zan1 = zan1;
        }

        public String getMoshi1() {
            return moshi1;
        }

        public void setMoshi1(String moshi1) {
            this.moshi1 = moshi1;
        }
    }
    /**
     * This is the type of right_up. Its id field is up_id and the rest carry suffix 2, so code
     * written against left's getter names such as getTitle1 cannot read it; here the matching call
     * is getTitle2.
     */
    public class rightUp{
        private String up_id;
        private String img2;
        private String title2;
        private String author2;
        private String add_time2;
        private String is_hot2;
        private String is_zan2;
        private String zan2;
        private String moshi2;

        public String getUp_id() {
            return up_id;
        }

        public void setUp_id(String up_id) {
            this.up_id = up_id;
        }

        public String getImg2() {
            return img2;
        }

        public void setImg2(String img2) {
            this.img2 = img2;
        }

        public String getTitle2() {
            return title2;
        }

        public void setTitle2(String title2) {
            this.title2 = title2;
        }

        public String getAuthor2() {
            return author2;
        }

        public void setAuthor2(String author2) {
            this.author2 = author2;
        }

        public String getAdd_time2() {
            return add_time2;
        }

        public void setAdd_time2(String add_time2) {
            this.add_time2 = add_time2;
        }

        public String getIs_hot2() {
            return is_hot2;
        }

        public void setIs_hot2(String is_hot2) {
            this.is_hot2 = is_hot2;
        }

        public String getIs_zan2() {
            return is_zan2;
        }

        public void setIs_zan2(String is_zan2) {
            this.is_zan2 = is_zan2;
        }

        public String getZan2() {
            return zan2;
        }

        public void setZan2(String zan2) {
            this.zan2 = zan2;
        }

        public String getMoshi2() {
            return moshi2;
        }

        public void setMoshi2(String moshi2) {
            this.moshi2 = moshi2;
        }
    }
    /**
     * This is the type of right_down, with id down_id and suffix 3. Like the other two, it is an
     * inner class, so an instance is made only through an existing KuolunModel, for example
     * model.new rightDown() before passing it to setRight_down.
     */
    public class rightDown{
        private String down_id;
        private String img3;
        private String title3;
        private String author3;
        private String add_time3;
        private String is_hot3;
        private String is_zan3;
        private String zan3;
        private String moshi3;

        public String getDown_id() {
            return down_id;
        }

        public void setDown_id(String down_id) {
            this.down_id = down_id;
        }

        public String getImg3() {
            return img3;
        }

        public void setImg3(String img3) {
            this.img3 = img3;
        }

        public String getTitle3() {
            return title3;
        }

        public void setTitle3(String title3) {
            this.title3 = title3;
        }

        public String getAuthor3() {
            return author3;
        }

        public void setAuthor3(String author3) {
            this.author3 = author3;
        }

        public String getAdd_time3() {
            return add_time3;
        }

        public void setAdd_time3(String add_time3) {
            this.add_time3 = add_time3;
        }

        public String getIs_hot3() {
            return is_hot3;
        }

        public void setIs_hot3(String is_hot3) {
            this.is_hot3 = is_hot3;
        }

        public String getIs_zan3() {
            return is_zan3;
        }

        public void setIs_zan3(String is_zan3) {
            this.is_zan3 = is_zan3;
        }

        public String getZan3() {
            return zan3;
        }

        public void setZan3(String zan3) {
            this.zan3 = zan3;
        }

        public String getMoshi3() {
            return moshi3;
        }

        public void setMoshi3(String moshi3) {
            this.moshi3 = moshi3;
        }
    }
}
