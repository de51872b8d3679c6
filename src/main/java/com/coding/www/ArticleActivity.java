package com.coding.www;

/**
 * 文章页：与 CommonWebActivity 相同，打开 "url"，标题为 "title"
 */
public class ArticleActivity extends CommonWebActivity {
}
