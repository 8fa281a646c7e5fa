// Backend stand-in for the app in this project: the user's own pages (follows, messages, favourites, feedback).
package backend;

import static backend.NewsBackend.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class MineApi {

	static void register() {
		// the reporters uid follows, each with their latest three articles
		route("user/my_attention", r -> {
			List<Object> data = new ArrayList<>();
			for (int[] f : db.follows) {
				User u = user(f[1]);
				if (f[0] != r.i("uid") || u == null) continue;
				List<Object> articles = new ArrayList<>();
				for (Article a : published(a -> a.uid == u.id).stream().limit(3).collect(Collectors.toList()))
					articles.add(map("id", a.id, "img", a.img, "title", a.title, "add_time", a.add_time));
				data.add(map("reporter_id", u.id, "avatar", u.touxiang, "nickname", u.name, "qianming", u.qianming,
						"type", u.renzheng == 1 ? 1 : 0, "article", articles));
			}
			return map("status", 1, "data", data);
		});
		// comments the user sent, newest first
		route("comment/publish_msg", r -> messages(r, c -> c.uid == r.i("user_id")));
		// comments others left on the user's articles, newest first
		route("comment/receive_msg", r -> messages(r, c -> {
			Article a = article(c.article_id);
			return a != null && a.uid == r.i("user_id") && c.uid != a.uid;
		}));
		route("index/add_opinion", r -> {
			Map<String, String> f = new LinkedHashMap<>();
			for (String k : new String[] {"uid", "content1", "content2", "content3", "content4"}) f.put(k, r.p(k));
			f.put("add_time", now());
			db.feedback.add(f);
			return ok("反馈成功");
		});
		// the articles uid collected, last collected first
		route("favorite/myfavorite", r -> {
			List<Article> all = new ArrayList<>();
			for (int i = db.favorites.size() - 1; i >= 0; i--) {
				int[] f = db.favorites.get(i);
				if (f[0] == r.i("uid") && article(f[1]) != null) all.add(article(f[1]));
			}
			List<Object> data = new ArrayList<>();
			for (Article a : page(all, r.page()))
				data.add(map("id", "" + a.id, "img", a.img, "title", a.title, "author", author(a), "add_time", a.add_time));
			return map("status", 1, "data", data);
		});
		route("favorite/del_favorite", r -> {
			int uid = r.i("uid"), id = r.i(r.has("id") ? "id" : "article_id");
			return db.favorites.removeIf(f -> f[0] == uid && f[1] == id) ? ok("删除成功") : fail("没有这条收藏");
		});
	}

	private static Object messages(Req r, java.util.function.Predicate<Comment> p) {
		List<Comment> all = db.comments.stream().filter(c -> c.parent == 0 && p.test(c))
				.sorted((x, y) -> x.add_time.equals(y.add_time) ? y.id - x.id : y.add_time.compareTo(x.add_time))
				.collect(Collectors.toList());
		List<Object> list = new ArrayList<>();
		for (Comment c : page(all, r.page())) {
			Article a = article(c.article_id);
			List<Object> re = new ArrayList<>();
			for (Comment x : CommentApi.replies(c))
				re.add(map("re_name", name(x.uid), "re_comment", x.comment, "re_time", x.add_time, "re_avatar", avatar(x.uid)));
			list.add(map("comment_id", "" + c.id, "co_avatar", avatar(c.uid), "co_name", name(c.uid), "add_time", c.add_time,
					"comment", c.comment, "article", map("id", "" + a.id, "img", a.img, "title", a.title, "art_add_time", a.add_time),
					"re_comment", re));
		}
		return map("status", 1, "list", list);
	}
}
