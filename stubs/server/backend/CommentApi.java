// Backend stand-in for the app in this project: comments, replies and comment upvotes.
package backend;

import static backend.NewsBackend.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class CommentApi {

	static void register() {
		// one page of an article's comments, oldest first, each with its replies
		route("comment/comment_list", r -> {
			int id = r.i("article_id");
			List<Comment> all = db.comments.stream().filter(c -> c.article_id == id && c.parent == 0).collect(Collectors.toList());
			List<Object> out = new ArrayList<>();
			for (Comment c : page(all, r.page())) {
				List<Object> re = new ArrayList<>();
				for (Comment x : replies(c))
					re.add(map("re_id", "" + x.id, "re_comment", x.comment, "re_time", x.add_time, "re_upvote", "" + ups(x),
							"re_avatar", avatar(x.uid), "re_name", name(x.uid)));
				out.add(map("comment_id", "" + c.id, "article_id", "" + c.article_id, "user_id", "" + c.uid, "count", "" + re.size(),
						"re_comment", re, "upvote", "" + ups(c), "comment", c.comment, "add_time", c.add_time,
						"co_avatar", avatar(c.uid), "co_name", name(c.uid)));
			}
			return map("status", 1, "comments", out);
		});
		route("comment/add_comment", r -> {
			Article a = article(r.i("article_id"));
			Map<String, Object> no = refuse(r.i("uid"), r.p("comment"));
			if (no != null) return no;
			if (a == null) return fail("文章不存在");
			return ok("评论成功", add(a.id, r.i("uid"), 0, r.p("comment")));
		});
		// a reply to a comment (a reply's id answers its comment)
		route("comment/re_comment", r -> {
			Comment c = comment(r.i("comment_id"));
			Map<String, Object> no = refuse(r.i("uid"), r.p("re_comment"));
			if (no != null) return no;
			if (c == null) return fail("评论不存在");
			if (c.parent != 0) c = comment(c.parent);
			return ok("回复成功", add(c.article_id, r.i("uid"), c.id, r.p("re_comment")));
		});
		// comment_id is a comment's or a reply's id; 1 upvoted now, 2 upvoted before
		route("comment/upvote", r -> {
			Comment c = comment(r.i("comment_id"));
			User u = user(r.i("user_id"));
			if (c == null || u == null) return map("status", 0, "msg", u == null ? "请先登录" : "评论不存在");
			if (!c.ups.add(u.id)) return map("status", 2, "msg", "你已经点过赞");
			return map("status", 1, "msg", "点赞成功", "upvote", "" + ups(c));
		});
	}

	static List<Comment> replies(Comment c) {
		return db.comments.stream().filter(x -> x.parent == c.id).collect(Collectors.toList());
	}

	static int ups(Comment c) {
		return c.upvote + c.ups.size();
	}

	private static Map<String, Object> refuse(int uid, String text) {
		User u = user(uid);
		if (u == null) return fail("请先登录");
		if ("1".equals(u.pingbi)) return fail("对不起！你没有权限评论");
		if (text.isEmpty()) return fail("请输入评论内容");
		return null;
	}

	private static Comment add(int article, int uid, int parent, String text) {
		Comment c = new Comment();
		c.id = ++db.next;
		c.article_id = article;
		c.uid = uid;
		c.parent = parent;
		c.comment = text;
		c.add_time = now();
		db.comments.add(c);
		return c;
	}

	private static Map<String, Object> ok(String msg, Comment c) {
		Map<String, Object> m = NewsBackend.ok(msg);
		m.put(c.parent == 0 ? "comment_id" : "re_id", "" + c.id);
		return m;
	}
}
