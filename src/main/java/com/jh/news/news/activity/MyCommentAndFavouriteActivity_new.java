package com.jh.news.news.activity;

/**
 * 我的评论和收藏: opened by the reply notification; shows my comments.
 */
public class MyCommentAndFavouriteActivity_new extends MyCommentActivity {
}
