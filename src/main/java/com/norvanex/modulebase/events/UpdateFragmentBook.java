package com.norvanex.modulebase.events;

/** The bookmarks changed elsewhere: the bookmarks list is to be loaded again. */
public class UpdateFragmentBook {
}
