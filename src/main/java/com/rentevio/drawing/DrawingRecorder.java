/*
 * Keeps a time-ordered log of drawing actions (draw, erase, undo, redo, clear) and serializes it
 * either into a Parcel or into UTF-8 JSON bytes. The add methods and clear() only append entries,
 * so a clear is a marker in the log rather than a removal. toJson exports only the entries after
 * the last Clear. It rebases their timestamps so the first exported entry sits at pts 0 and idle
 * gaps between steps are squeezed out.
 */
package com.rentevio.drawing;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonWriter;

import com.rentevio.drawing.brush.Brush;
import com.rentevio.drawing.model.DrawingData;
import com.rentevio.drawing.model.DrawingPoint;
import com.rentevio.drawing.model.DrawingStep;
import com.rentevio.drawing.util.ColorParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录画笔操作，可导出为json数据
 */
class DrawingRecorder implements Parcelable {

    /**
     * Append-only log in call order; toJson scans it backwards for the last Clear.
     */
    private final List<History> history;
    /**
     * Used as the time origin only when no entries follow the last Clear.
     */
    private final long startTime;

    DrawingRecorder(DrawingData drawingData) {
        startTime = drawingData.getStartTime();
        history = new ArrayList<>();
    }

    /**
     * Reads the start time, the entry count, then that many History entries, mirroring
     * writeToParcel; any change to the order in one must be made in the other.
     */
    private DrawingRecorder(Parcel in) {
        startTime = in.readLong();
        history = new ArrayList<>();

        int length = in.readInt();
        for (int i = 0; i < length; ++i) {
            history.add(in.<History>readParcelable(History.class.getClassLoader()));
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(startTime);
        out.writeInt(history.size());
        for (History h : history) {
            out.writeParcelable(h, flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DrawingRecorder> CREATOR = new Creator<DrawingRecorder>() {

        @Override
        public DrawingRecorder createFromParcel(Parcel in) {
            return new DrawingRecorder(in);
        }

        @Override
        public DrawingRecorder[] newArray(int size) {
            return new DrawingRecorder[size];
        }
    };

    void addDraw(DrawingStep step) {
        history.add(new History(History.Action.Draw, step));
    }

    void addErase(DrawingStep step) {
        history.add(new History(History.Action.Erase, step));
    }

    /**
     * Undo, Redo and Clear entries carry no step, so toJson writes only their action and pts.
     */
    void addUndo() {
        history.add(new History(History.Action.Undo, null));
    }

    void addRedo() {
        history.add(new History(History.Action.Redo, null));
    }

    /**
     * Does not empty the log; it appends a Clear marker that toJson uses as the export start.
     */
    void clear() {
        history.add(new History(History.Action.Clear, null));
    }

    /**
     * Writes width, height, background, contentImage, the steps array, startPTS and duration, and
     * returns null if writing throws an IOException.
     */
    byte[] toJson(int viewW, int viewH, int bgColor, String contentImage) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Writer writer = null;
        JsonWriter jsonWriter = null;
        try {
            writer = new OutputStreamWriter(bos, "UTF-8");
            jsonWriter = new JsonWriter(writer);

            jsonWriter.beginObject();
            {
                jsonWriter.name("width").value(viewW);
                jsonWriter.name("height").value(viewH);
                jsonWriter.name("background").value(ColorParser.colorToString(bgColor));
                jsonWriter.name("contentImage").value(contentImage);

                // 历史最后一次清空的位置之后
                List<History> resultHistory = new ArrayList<History>(history);
                // Scans from the end; on finding a Clear at index k, i becomes k + 1, so that
                // Clear and everything before it are skipped. For an empty log or a log with no
                // Clear, i ends at -1.
                int i = resultHistory.size() - 1;
                for (; i >= 0; --i) {
                    if (resultHistory.get(i).action == History.Action.Clear) {
                        i++;
                        break;
                    }
                }

                if (i == -1) {
                    // 没找到最后一次清空操作, 重置i为0
                    i = 0;
                }

                jsonWriter.name("steps");
                jsonWriter.beginArray();
                // 第一步的绘制时间, 作为pts的起点
                long firstStepTime = i < resultHistory.size() ? resultHistory.get(i).getTimestamp() : startTime;
                // 录制上一步的绘制时间, 方便计算录制耗时
                long recordStepTime = firstStepTime;
                // delayPts sums the gaps between each entry's timestamp and the last timestamp
                // written before it, and subtracting it removes idle time. Example: a first step
                // at 1000 with points up to 1500, then an entry at 3000: delayPts becomes 1500 and
                // the second entry's pts is 3000 - 1000 - 1500 = 500.
                long delayPts = 0L;
                {
                    for (; i < resultHistory.size(); ++i) {
                        History h = resultHistory.get(i);
                        delayPts += h.getTimestamp() - recordStepTime;

                        jsonWriter.beginObject();
                        {
                            jsonWriter.name("action").value(h.action.name());
                            jsonWriter.name("pts").value(h.getTimestamp() - firstStepTime - delayPts);
                            // Moved to the entry's own time so that a step with no points still
                            // measures the next gap from here; the points below move it further.
                            recordStepTime = h.getTimestamp();

                            if (h.step != null) {
                                Brush b = h.step.getBrush();
                                // Brush size is stored relative to the view height, and point
                                // coordinates below relative to the view width and height.
                                jsonWriter.name("size").value(b.getSize() / (float) viewH);
                                jsonWriter.name("color").value(ColorParser.colorToString(b.getColor()));

                                List<DrawingPoint> lsp = h.step.getPath().getPoints();
                                jsonWriter.name("points");
                                jsonWriter.beginArray();
                                {
                                    // Strokes with more than five points keep every other point
                                    // (indices 0, 2, 4, ...); shorter strokes keep all of their
                                    // points.
                                    if (lsp.size() > 5) {
                                        int size = lsp.size();
                                        int j;
                                        for (j = 0; j < size; j += 2) {
                                            DrawingPoint dp = lsp.get(j);
                                            jsonWriter.beginObject();
                                            jsonWriter.name("x").value(dp.x / viewW);
                                            jsonWriter.name("y").value(dp.y / (float) viewH);
                                            jsonWriter.name("pts").value(dp.timestamp - firstStepTime - delayPts);
                                            jsonWriter.endObject();

                                            recordStepTime = dp.timestamp;
                                        }

                                        // 点数为偶数时补上最后一个点
                                        --j;
                                        // After the loop, j is the first even index at or past
                                        // size, and stepping back one gives an unwritten last
                                        // index only when size is even. Example: size 6 writes
                                        // indices 0, 2 and 4, then j = 5 adds the last point; size
                                        // 7 writes 0, 2, 4 and 6, and j = 7 fails the test.
                                        if (j < size) {
                                            DrawingPoint dp = lsp.get(j);
                                            jsonWriter.beginObject();
                                            jsonWriter.name("x").value(dp.x / viewW);
                                            jsonWriter.name("y").value(dp.y / (float) viewH);
                                            jsonWriter.name("pts").value(dp.timestamp - firstStepTime - delayPts);
                                            jsonWriter.endObject();

                                            recordStepTime = dp.timestamp;
                                        }
                                    } else {
                                        for (DrawingPoint dp : lsp) {
                                            jsonWriter.beginObject();
                                            jsonWriter.name("x").value(dp.x / viewW);
                                            jsonWriter.name("y").value(dp.y / (float) viewH);
                                            jsonWriter.name("pts").value(dp.timestamp - firstStepTime - delayPts);
                                            jsonWriter.endObject();

                                            recordStepTime = dp.timestamp;
                                        }
                                    }
                                }
                                jsonWriter.endArray();
                            }
                        }
                        jsonWriter.endObject();
                    }
                }
                jsonWriter.endArray();

                jsonWriter.name("startPTS").value(0L);
                // Last written timestamp on the same compressed timeline; it is 0 when nothing
                // follows the last Clear.
                jsonWriter.name("duration").value(recordStepTime - firstStepTime - delayPts);
            }
            jsonWriter.endObject();
            // Pushes characters buffered in the OutputStreamWriter into bos before its bytes are
            // copied out.
            jsonWriter.flush();

            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs after the return value is taken; closing the JsonWriter also closes the writer
            // beneath it.
            if (jsonWriter != null) {
                try {
                    jsonWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
