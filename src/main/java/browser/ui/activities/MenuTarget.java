package browser.ui.activities;

/**
 * The page element last touched, as the page's touch script reports it.
 */
class MenuTarget {
    String tag_name;
    String id;
    String class_name;
    String href;
    String src;
}
