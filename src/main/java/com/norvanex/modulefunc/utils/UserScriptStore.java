package com.norvanex.modulefunc.utils;

import com.example.moduledatabase.sp.UserPreference;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/** The installed user scripts, kept in the preferences; each runs on the pages its patterns match. */
public class UserScriptStore {

    public static class Script {
        public final String title;
        public final String icon;
        public final String description;
        /** Comma-separated @include/@match patterns; * stands for any text. */
        public final String matches;
        public final String url;
        public final String source;

        public Script(String title, String icon, String description, String matches, String url, String source) {
            this.title = title;
            this.icon = icon;
            this.description = description;
            this.matches = matches;
            this.url = url;
            this.source = source;
        }

        boolean matches(String pageUrl) {
            for (String pattern : matches.split(",")) {
                String regex = ("\\Q" + pattern.trim() + "\\E").replace("*", "\\E.*\\Q");
                if (!pattern.trim().isEmpty() && Pattern.matches(regex, pageUrl)) {
                    return true;
                }
            }
            return false;
        }
    }

    private static final String KEY = "userScripts";
    private static final UserScriptStore INSTANCE = new UserScriptStore();

    public static UserScriptStore getInstance() {
        return INSTANCE;
    }

    public List<Script> all() {
        List<Script> scripts = AppAllUseUtil.getInstance().getGson().fromJson(
                UserPreference.read(KEY, "[]"), new TypeToken<List<Script>>() { }.getType());
        return scripts == null ? new ArrayList<>() : scripts;
    }

    /** Adds the script; one of the same title is replaced. */
    public void add(Script script) {
        List<Script> scripts = all();
        scripts.removeIf(s -> s.title.equals(script.title));
        scripts.add(script);
        UserPreference.save(KEY, AppAllUseUtil.getInstance().getGson().toJson(scripts));
    }

    /** The sources of the scripts for the page, one after another; empty when none. */
    public String scriptsFor(String pageUrl) {
        StringBuilder js = new StringBuilder();
        for (Script script : all()) {
            if (script.matches(pageUrl)) {
                js.append(script.source).append('\n');
            }
        }
        return js.toString();
    }
}
