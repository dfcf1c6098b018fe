/*
 * Scans a user script line by line for header tags. From them it builds a title, an icon URL, a
 * description and a comma-separated list of include and match patterns, then posts them after one
 * second to the activity's UI handler.
 */
package browser.ui.activities;

import common.ScriptUtils;

import android.text.TextUtils;

class ParseScriptHeaderTask implements Runnable {
    final String scriptSource;
    final InstallScriptTask parent;

    ParseScriptHeaderTask(final InstallScriptTask task, final String scriptSource) {
        this.parent = task;
        this.scriptSource = scriptSource;
    }

    @Override
    public void run() {
        String[] scriptStringArrs = scriptSource.split("\n");
        StringBuilder stringBuilder = new StringBuilder();
        String title = "";
        String icon = "";
        String description = "";
        for (int i = 0; i < scriptStringArrs.length; i++) {
            if (scriptStringArrs[i].contains("@name ")) {
                // Every space and slash is stripped, so "// @name My Script" becomes "MyScript".
                title = scriptStringArrs[i].replace("@name", "");
                title = title.replaceAll(" ", "");
                title = title.replaceAll("/", "");
            } else if (scriptStringArrs[i].contains("@description")) {
                description = scriptStringArrs[i].replace("@description", "");
                description = description.replaceAll(" ", "");
                description = description.replaceAll("/", "");
            } else if (scriptStringArrs[i].contains("@version")) {
                String tmpversion = scriptStringArrs[i].replace("@version", "");
                tmpversion = tmpversion.replaceAll(" ", "");
                tmpversion = tmpversion.replaceAll("/", "");
                // The version is appended with no separator, so name "MyScript" and version "1.2"
                // give "MyScript1.2". A version line seen before the name is overwritten when the
                // name arrives.
                title += tmpversion;
            } else if (scriptStringArrs[i].contains("@include")) {
                String tmpA[] = scriptStringArrs[i].split("@include");
                if (tmpA.length > 1) {
                    if (stringBuilder.length() != 0) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(tmpA[tmpA.length - 1].trim());
                }
            } else if (scriptStringArrs[i].contains("@match")) {
                String[] tmpA = scriptStringArrs[i].split("@match");
                if (tmpA.length > 1) {
                    if (stringBuilder.length() != 0) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(tmpA[tmpA.length - 1].trim());
                }
            } else if (scriptStringArrs[i].contains("@icon")) {
                icon = ScriptUtils.getIconUrl(scriptStringArrs[i]);
            } else {
                // stop once a non-comment line appears past the header block
                if (i > 10 && !TextUtils.isEmpty(scriptStringArrs[i]) && !scriptStringArrs[i].contains("//") && !scriptStringArrs[i].contains("/*")) {
                    // Lines at index 0 to 10 never end the scan, and neither do empty lines.
                    break;
                }
            }
        }
        parent.activity.uiHandler.postDelayed(new ApplyScriptInfoTask(this, title, icon, description, stringBuilder), 1000);
    }
}
