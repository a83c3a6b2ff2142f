package com.jh.publiccontact.activity;

/**
 * The contact search of the contact page: the same search over the contacts as the chat search.
 */
public class SearchActivity extends com.jh.ccp.activity.SearchActivity {
}
