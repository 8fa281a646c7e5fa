package com.dormerex.model;

import java.util.List;

/**
 * 名称 热点model
 */
public class IndexNewsModel {

    // 文章列表
    private List<result> result;
    // 推荐列表
    private List<rec> rec;

    public List<IndexNewsModel.result> getResult() {
        return result;
    }

    public List<IndexNewsModel.rec> getRec() {
        return rec;
    }

    public class result{
        private String article_id;
        private String[] pics;
        private String title;
        private String author;
        private String add_time;

        public String getArticle_id() {
            return article_id;
        }

        public String[] getPics() {
            return pics;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
    public class rec{
        private String article_id;
        private String img;
        private String title;
        private String author;
        private String add_time;

        public String getArticle_id() {
            return article_id;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
