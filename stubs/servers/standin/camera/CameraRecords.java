package standin.camera;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for a camera's searches of its SD-card recordings (part of CameraStandIn; the
 * recordings are its motion clips: event videos on channel 1, main stream, in local time):
 * - XML get.record.session opens a search by file type, occurrence type, channels and time span
 *   and answers its id; get.record.message with that id hands out its files, PAGE at a time, with
 *   the number of pages still to come (0 on the last, after which the session is gone);
 * - JSON get.record.days {channel, year, month}, which the native getRecordSearch sends, answers
 *   "days": one character a day of that month, 1 for a day with a recording, else 0.
 * A file plays and downloads on the stream port as CLIP_KIB KiB ("filename=" name).
 * Error codes: -2 an unknown session or channel.
 */
class CameraRecords {
    static final int PAGE = 10;
    static final int CLIP_KIB = 50;
    private static final String DATE = "yyyy-MM-dd HH:mm:ss";

    private final CameraStandIn camera;
    private final Map<String, List<long[]>> sessions = new HashMap<>();
    private int nextSession = 1;

    CameraRecords(CameraStandIn camera) {
        this.camera = camera;
    }

    /** The name a recording has on the card (and in the stream port's search). */
    static String name(long[] record) {
        return "rec" + record[0] / 1000;
    }

    synchronized int xml(String command, Element content, StringBuilder out) {
        if ("get.record.message".equals(command)) {
            return page(text(content, "id"), out);
        }
        String fileType = text(content, "filetype");
        String occurType = text(content, "occurtype");
        SimpleDateFormat format = new SimpleDateFormat(DATE);
        long from;
        long to;
        try {
            from = format.parse(text(content, "starttime")).getTime();
            to = format.parse(text(content, "endtime")).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(e);
        }
        List<long[]> found = new ArrayList<>();
        if (("video".equals(fileType) || fileType.isEmpty()) && ("event".equals(occurType) || "all".equals(occurType))
                && Arrays.asList(text(content, "channels").split(",")).contains("1")) {
            for (long[] r : camera.records) {
                if (r[0] < to && r[0] + r[1] > from) {
                    found.add(r);
                }
            }
        }
        String id = String.valueOf(nextSession++);
        sessions.put(id, found);
        out.append("<record><id>").append(id).append("</id></record>");
        return 0;
    }

    private int page(String id, StringBuilder out) {
        List<long[]> files = sessions.get(id);
        if (files == null) {
            return -2;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE);
        List<long[]> page = files.subList(0, Math.min(PAGE, files.size()));
        out.append("<record>");
        for (long[] r : page) {
            out.append("<file><filename>").append(name(r)).append("</filename><filetype>video</filetype>")
                    .append("<occurtype>event</occurtype><channel>1</channel><starttime>")
                    .append(format.format(r[0])).append("</starttime><endtime>").append(format.format(r[0] + r[1]))
                    .append("</endtime><filesize>").append(CLIP_KIB).append("</filesize><describe>motion</describe>")
                    .append("<address><ids>1</ids><idf>25</idf></address></file>");
        }
        page.clear();
        if (files.isEmpty()) {
            sessions.remove(id);
        }
        out.append("<page>").append((files.size() + PAGE - 1) / PAGE).append("</page></record>");
        return 0;
    }

    synchronized int json(JsonObject in, JsonObject out) {
        if (in.get("channel").getAsInt() != 1) {
            return -2;
        }
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(in.get("year").getAsInt(), in.get("month").getAsInt() - 1, 1);
        char[] days = new char[day.getActualMaximum(Calendar.DAY_OF_MONTH)];
        Arrays.fill(days, '0');
        for (long[] r : camera.records) {
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(r[0]);
            if (start.get(Calendar.YEAR) == day.get(Calendar.YEAR) && start.get(Calendar.MONTH) == day.get(Calendar.MONTH)) {
                days[start.get(Calendar.DAY_OF_MONTH) - 1] = '1';
            }
        }
        out.addProperty("days", new String(days));
        return 0;
    }

    /** Text of the first element of that name under parent, "" when there is none. */
    private static String text(Element parent, String name) {
        Node n = parent == null ? null : parent.getElementsByTagName(name).item(0);
        return n == null ? "" : n.getTextContent().trim();
    }
}
