/*
 * On each sniff-timer tick for non-pad layouts, sends the main handler a message carrying a
 * JavaScript URL that reports video geometry to the page's native interface.
 */
package browser.ui.activities;

import android.os.Message;

import com.example.moduledatabase.sp.UserPreferenceDefault;

class SniffVideoTask implements Runnable {
    final SniffTimerTask parent;

    SniffVideoTask(final SniffTimerTask task) {
        this.parent = task;
    }

    @Override
    public void run() {
        if (!UserPreferenceDefault.isPad()) {
            Message message = new Message();
            message.what = 69;
            // The script passes the video count plus each visible element's height, width, left
            // and top as fractions of the window. If the page has no video elements, it measures
            // iframes instead while the count stays 0. Errors are caught inside the script itself.
            message.obj = "javascript:try {"
                    + "yj_sniff_gotarg_video();"

                    + "try{"
                    + "var videosize=0;"
                    + "var videos=document.querySelectorAll(\"video\");"
                    + "if(videos){" +
                    "videosize=videos.length}"
                    + "if(videos.length==0){"
                    + "videos=document.querySelectorAll(\"iframe\")"
                    + "}"
                    + "for(var m=0;m<videos.length;m++){"
                    + "var video=videos[m];" +
                    "var box=video.getBoundingClientRect();"
                    + "if(box.height>0&&box.width>0){" +
                    "JSInterface.setVideoParm(videosize,box.height/window.innerHeight,box.width/window.innerWidth,box.left/window.innerWidth,(box.top)/window.innerHeight)"
                    + "}"
                    + "}"
                    + "}catch(e){};"

                    + "}catch(e){}";
            parent.parent.parent.homeActivity.mainHandler.sendMessage(message);
        }

    }
}
