// Backend stand-in for the app in this project: articles and reading (industry tabs, hot tab, kuolun tab,
// article detail, likes, favourites).
package backend;

import static backend.NewsBackend.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class ArticleApi {

	static void register() {
		// industry tab: banner (newest three with a picture), middle ads, recommended (most read three), one page of the category
		route("article/get_list", r -> {
			int cat = r.i("cat_id");
			List<Article> all = published(a -> a.cat_id == cat);
			List<Object> banner = new ArrayList<>(), middle = new ArrayList<>();
			for (Article a : all.stream().filter(a -> !a.img.isEmpty()).limit(3).collect(Collectors.toList()))
				banner.add(map("id", "" + a.id, "ad_name", a.title, "ad_pic", a.img));
			for (Ad ad : ads("middle", cat)) middle.add(map("id", "" + ad.id, "ad_name", ad.name, "ad_pic", ad.pic));
			List<Article> tj = all.stream().sorted(Comparator.comparingInt((Article a) -> -a.click_count))
					.limit(3).collect(Collectors.toList());
			return map("status", 1, "banner_list", banner, "middle_ad", middle, "tj_list", items(tj),
					"rslist", items(page(all, r.page())));
		});
		// hot tab: the hot articles and some recommended ones
		route("hot_article/index", r -> {
			List<Object> result = new ArrayList<>(), rec = new ArrayList<>();
			for (Article a : published(a -> a.hot)) result.add(result(a));
			for (Article a : published(a -> !a.hot).stream().sorted(Comparator.comparingInt((Article a) -> -a.click_count))
					.limit(3).collect(Collectors.toList()))
				rec.add(map("article_id", "" + a.id, "img", a.img, "title", a.title, "author", author(a), "add_time", a.add_time));
			return map("status", 1, "result", result, "rec", rec);
		});
		// kuolun tab: carousel, three featured articles (hot first), reporters (page 1 only), a page of all articles
		route("kuo/index", r -> {
			int uid = r.i("uid"), page = r.page();
			List<Object> top = new ArrayList<>(), focus = new ArrayList<>(), result = new ArrayList<>();
			for (Ad ad : ads("top", 0))
				top.add(map("top_id", "" + ad.article_id, "content", ad.pic, "url", ad.url, "ad_name", ad.name));
			List<Article> three = published(a -> a.hot);
			three.addAll(published(a -> !a.hot));
			String[] keys = {"left_id", "up_id", "down_id"};
			Map<String, Object> m = map("status", 1, "ad_top", top);
			for (int i = 0; i < 3 && i < three.size(); i++) {
				Article a = three.get(i);
				String n = "" + (i + 1);
				m.put(i == 0 ? "left" : i == 1 ? "right_up" : "right_down", map(keys[i], "" + a.id, "img" + n, a.img,
						"title" + n, a.title, "author" + n, author(a), "add_time" + n, a.add_time, "is_hot" + n, a.hot ? "1" : "0",
						"is_zan" + n, a.likes.contains(uid) ? "1" : "0", "zan" + n, "" + zan(a), "moshi" + n, a.moshi));
			}
			if (page == 1)
				for (User u : db.users)
					if (u.reporter)
						focus.add(map("user_id", "" + u.id, "nickname", u.name, "rz_avatar", u.touxiang, "company", u.company,
								"is_renzheng", u.renzheng == 1 ? "1" : "0", "recommend_status", "1"));
			for (Article a : page(published(a -> true), page)) result.add(result(a));
			m.put("focus", focus);
			m.put("result", result);
			return m;
		});
		route("article/article_detail", r -> {
			Article a = article(r.i("id"));
			if (a == null) return fail("文章不存在");
			int uid = r.i("uid");
			a.click_count++;
			List<Object> rsim = new ArrayList<>(), qiar = new ArrayList<>();
			int n = 0;
			for (Img im : a.images) rsim.add(map("id", "" + (++n), "img_source", im.img, "content", im.content));
			for (Article o : published(o -> o.cat_id == a.cat_id && o.id != a.id).stream().limit(3).collect(Collectors.toList()))
				qiar.add(map("id", "" + o.id, "title", o.title, "img", o.img, "add_time", o.add_time));
			Object adar = map();
			for (Ad ad : db.ads) if (ad.id == a.ad) adar = map("ad_pic", ad.pic, "ad_link", ad.url);
			User au = user(a.uid);
			Object authorinfo = au == null ? map() : map("avatar", au.touxiang, "author", au.name, "authoruid", "" + au.id,
					"company", au.company, "is_renzheng", au.renzheng == 1 ? "1" : "0", "is_guan", has(db.follows, uid, au.id) ? 1 : 0);
			return map("status", 1, "rs", rs(a, uid), "rsim", rsim, "qiar", qiar, "adar", adar, "authorinfo", authorinfo);
		});
		// a user's like counts once: 1 liked now, 2 liked before
		route("article/article_zan", r -> {
			Article a = article(r.i("id"));
			User u = user(r.i("uid"));
			if (a == null || u == null) return map("status", 0, "msg", u == null ? "请先登录" : "文章不存在");
			if (!a.likes.add(u.id)) return map("status", 2, "msg", "您已经赞过了", "zan", "" + zan(a));
			return map("status", 1, "msg", "点赞成功", "zan", "" + zan(a));
		});
		// toggle: 1 now collected, 2 removed
		route("favorite/favorited", r -> {
			Article a = article(r.i("id"));
			User u = user(r.i("uid"));
			if (a == null || u == null) return map("status", 0, "msg", u == null ? "请先登录" : "文章不存在");
			if (db.favorites.removeIf(f -> f[0] == u.id && f[1] == a.id)) return map("status", 2, "msg", "已取消收藏");
			db.favorites.add(new int[] {u.id, a.id});
			return map("status", 1, "msg", "收藏成功");
		});
	}

	static int zan(Article a) {
		return a.zan + a.likes.size();
	}

	static List<Ad> ads(String place, int cat) {
		List<Ad> l = db.ads.stream().filter(a -> a.place.equals(place) && a.cat_id == cat).collect(Collectors.toList());
		return l.isEmpty() && cat != 0 ? ads(place, 0) : l;
	}

	/** A list row: id, img, title, author, add_time. */
	static List<Object> items(List<Article> l) {
		List<Object> out = new ArrayList<>();
		for (Article a : l) out.add(map("id", "" + a.id, "img", a.img, "title", a.title, "author", author(a), "add_time", a.add_time));
		return out;
	}

	/** A hot/kuolun row: three pictures when the article has three, else its one picture. */
	static Map<String, Object> result(Article a) {
		List<String> pics = a.pics.size() == 3 ? a.pics : List.of(a.img);
		return map("article_id", "" + a.id, "pics", pics, "title", a.title, "author", author(a), "add_time", a.add_time,
				"moshi", a.moshi);
	}

	/** The article as the detail screen (and the edit screen) reads it. */
	static Map<String, Object> rs(Article a, int uid) {
		int comments = count(c -> c.article_id == a.id);
		return map("id", "" + a.id, "title", a.title, "author", author(a), "add_time", a.add_time, "content", a.content,
				"moshi", a.moshi, "click_count", "" + a.click_count, "zan", "" + zan(a), "cat_id", "" + a.cat_id,
				"comment_count", "" + comments, "tag", a.tag, "uid", "" + a.uid, "img", a.img, "status", "" + a.status,
				"shoucang_num", "" + db.favorites.stream().filter(f -> f[1] == a.id).count(),
				"if_shoucang", has(db.favorites, uid, a.id) ? 1 : 0, "if_zan", a.likes.contains(uid) ? 1 : 0, "comment", comments);
	}
}
