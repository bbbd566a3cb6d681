/*
 * Turns a message with inline <color=X>text</color> and [board=X]text[/board] tags into a
 * SpannableString with the tags removed. buildSpannable splits on the opening tags, appends each
 * piece's plain text to one growing string, and records a BoardSpan per tag with offsets into that
 * string. A second pass turns each record into spans. A null boardName marks a color tag, and a
 * non-null one marks a board tag, which also gets a click span.
 */
package com.quadevio.tosdex.tools;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

public class BoardSpan{

    public String boardName;
    public int color;
    /**
     * start and end are offsets into the tag-free string, and end is exclusive as passed to
     * setSpan.
     */
    public int start;
    public int end;

    public BoardSpan(String boardName, int color, int start, int end){

        this.boardName = boardName;
        this.color = color;
        this.start = start;
        this.end = end;
    }

    public static SpannableString buildSpannable(Activity activity, String orgMsg){

        String[] parts = orgMsg.split("<color=|\\[board=");

        List<BoardSpan> boardSpanList = new ArrayList<BoardSpan>();

        String finalString = "";

        // Example: "Hi <color=#FF0000>red</color>!" splits into "Hi " and "#FF0000>red</color>!".
        // The first piece is copied as is; the second yields color #FF0000 and a span from 3 to 6
        // over "red", giving "Hi red!".
        for(int j=0; j < parts.length; j++ ){

            if(j == 0) {
                finalString += parts[j];
                continue;
            }

            // A piece with '>' after its first character and before any ']' is read as a color tag.
            // Any other piece is read as a board tag.
            int gtIndex = parts[j].indexOf(">");
            int bracketIndex = parts[j].indexOf("]");
            if(gtIndex > 0 && (bracketIndex < 0 || gtIndex < bracketIndex)){
                // Color.parseColor throws IllegalArgumentException for a value it can't read, and
                // that exception leaves buildSpannable.
                String color = parts[j].substring(0, parts[j].indexOf(">"));
                parts[j] = parts[j].substring(parts[j].indexOf(">")+1, parts[j].length());

                // The closing tag must lie in this same piece, before the next opening tag; its
                // index in the text after '>' is the length of the colored run.
                int tmpEnd = parts[j].indexOf("</color>");

                boardSpanList.add(new BoardSpan(null,
                        Color.parseColor(color),
                        finalString.length(),
                        finalString.length() + tmpEnd));
                parts[j] = parts[j].replace("</color>", "");
                finalString += parts[j];
            }
            else{

                // A board piece needs a ']'; without one indexOf gives -1 and substring throws.
                String boardName = parts[j].substring(0, parts[j].indexOf("]"));
                parts[j] = parts[j].substring(parts[j].indexOf("]")+1, parts[j].length());

                int tmpEnd = parts[j].indexOf("[/board]");
                boardSpanList.add(new BoardSpan(boardName,
                        Color.YELLOW,
                        finalString.length(),
                        finalString.length() + tmpEnd));
                parts[j] = parts[j].replace("[/board]", "");
                finalString += parts[j];
            }
        }

        SpannableString ss = new SpannableString(finalString);
        ForegroundColorSpan cs;

        for(int p=0; p < boardSpanList.size(); p++){

            if(boardSpanList.get(p).boardName == null){

                cs = new ForegroundColorSpan(boardSpanList.get(p).color);
            }
            else{

                // Board tags get the click span over the same range as their color.
                ss.setSpan(new CardLinkClickListener(activity, boardSpanList.get(p)), boardSpanList.get(p).start,
                        boardSpanList.get(p).end, 0);
                cs = new ForegroundColorSpan(boardSpanList.get(p).color);
            }

            ss.setSpan(cs, boardSpanList.get(p).start, boardSpanList.get(p).end, 0);
        }

        return ss;
    }
}
