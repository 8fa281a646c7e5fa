// Backend stand-in for the app in this project: publishing (write or edit an article, my articles, recall).
package backend;

import static backend.NewsBackend.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class PublishApi {
	static final Map<Integer, String> STATUS = Map.of(1, "待审核", 3, "审核中", 4, "已发布", 5, "未通过", 6, "已撤回");

	static void register() {
		// a new article (or, with the id of one of the user's articles, its new version); published at once.
		// moshi "0" is text; else a slideshow of pictures img0, img1 ... (a file, or the URL of a picture it has)
		// with captions content0, content1 ...
		route("article/article_add", r -> {
			User u = user(r.i("uid"));
			if (u == null) return fail("请先登录");
			if (r.p("title").isEmpty()) return fail("请输入标题");
			boolean text = r.p("moshi").isEmpty() || r.p("moshi").equals("0");
			if (text && r.p("content").isEmpty()) return fail("请输入内容");
			Article a = article(r.i("id"));
			if (a == null || a.uid != u.id) a = null;
			List<Img> slides = new ArrayList<>();
			for (int i = 0; ; i++) {
				String key = "img" + i;
				Upload f = r.files.stream().filter(x -> x.name.equals(key)).findFirst().orElse(null);
				if (f == null && !r.has(key)) break;
				Img im = new Img();
				im.img = f != null ? keep(f) : r.p(key);
				im.content = r.p("content" + i);
				slides.add(im);
			}
			if (!text && slides.isEmpty() && (a == null || a.images.isEmpty())) return fail("请添加图片");
			if (a == null) {
				a = new Article();
				a.id = ++db.next;
				a.uid = u.id;
				db.articles.add(a);
			}
			a.title = r.p("title");
			a.author = r.p("author");
			a.content = r.p("content");
			a.tag = r.p("tag");
			a.moshi = text ? "0" : "1";
			if (r.i("cat_id") > 0) a.cat_id = r.i("cat_id");
			a.status = 4;
			a.add_time = now();
			if (!slides.isEmpty()) {
				a.images = slides;
				a.img = slides.get(0).img;
			}
			return map("status", 1, "msg", "发布成功", "message", "发布成功", "id", "" + a.id);
		});
		// the article to edit: rs as article_detail gives it, rsim its pictures with captions
		route("article/detail", r -> {
			Article a = article(r.i(r.has("id") ? "id" : r.has("newsId") ? "newsId" : "news_id"));
			if (a == null) return fail("文章不存在");
			List<Object> rsim = new ArrayList<>();
			int n = 0;
			for (Img im : a.images) rsim.add(map("id", "" + (++n), "img_source", im.img, "content", im.content));
			return map("status", 1, "rs", ArticleApi.rs(a, r.i("uid")), "rsim", rsim);
		});
		// the user's articles by status (0 all), newest first; lastdownid is the page, from 0
		route("article/article_list", r -> {
			int uid = r.i("uid"), status = r.i("status");
			List<Article> all = newest(db.articles.stream().filter(a -> a.uid == uid && (status == 0 || a.status == status))
					.collect(Collectors.toList()));
			List<Object> data = new ArrayList<>();
			for (Article a : page(all, r.i("lastdownid") + 1))
				data.add(map("id", a.id, "img", a.img, "title", a.title, "add_time", a.add_time,
						"status", STATUS.getOrDefault(a.status, "" + a.status)));
			return map("status", 1, "data", data);
		});
		// status 6: recalled (it leaves the public lists)
		route("article/article_recall", r -> {
			Article a = article(r.i("id"));
			if (a == null) return map("status", 2, "msg", "文章不存在", "message", "文章不存在");
			a.status = r.has("status") ? r.i("status") : 6;
			return map("status", 1, "msg", "撤回成功", "message", "撤回成功");
		});
	}
}
