/*
 * Turns a list of notes into a paginated PDF for the Android print framework. onLayout flattens
 * every note into the shared lines list, one string per printed row, counts pages from the media
 * size and reports them. onWrite then draws the requested pages from that list onto the
 * PdfDocument made in onLayout and writes it out. onWrite relies on fields set by the latest
 * onLayout and closes pdfDocument, so each write needs a layout first.
 */
package app.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;
import android.text.format.DateFormat;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.recycler.RecyclerViewUtils;

@SuppressLint("NewApi")
/**
 * Note Printer
 *
 */
public class NotePrintAdapter extends android.print.PrintDocumentAdapter {

    public Context context;
    public List<Note> notes;
    public PdfDocument pdfDocument;
    public int pageHeight;
    public int pageWidth;
    public int pageCount;
    public int linesPerPage;
    /**
     * Grows in step with lines, by the same amount for each entry, including the six rows an
     * attachment takes.
     */
    public int lineCount;
    /**
     * An entry made of the ImageBitmap marker followed by a file path is drawn as a picture, not
     * text.
     */
    public List<String> lines;
    public Calendar calendar = Calendar.getInstance();

    public NotePrintAdapter(Context c, List<Note> n) {
        lines = new ArrayList<>();
        context = c;
        notes = n;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {

        pdfDocument = new PrintedPdfDocument(context, newAttributes);
        PrintAttributes.MediaSize mediaSize = newAttributes.getMediaSize();
        // Mils to points (72 per inch): 8268 mils gives 595 points.
        pageHeight = mediaSize.getHeightMils() * 72 / 1000;
        pageWidth = mediaSize.getWidthMils() * 72 / 1000;
        // One inch is taken off the height and the rest split into 24-point slots, less six: a
        // page 841 points high gives (841 - 72) / 24 - 6 = 26 rows.
        linesPerPage = (pageHeight - 72) / 24 - 6;
        pageCount = 1;
        lineCount = 0;
        lines.clear();

        // Prepare all lines
        for (Note n : notes) {
            // Each note opens with a blank separator row, then its title.
            lineCount++;
            lines.add("");
            lineCount++;
            lines.add(n.title);
            if (!n.isChecklist && n.notes.length() > 0) {
                lineCount++;
                lines.add(n.notes);
            } else if (n.isChecklist && n.notes.length() != 0) {
                JSONObject j = null;
                try {
                    // Checklist notes hold JSON with a check_list array and a check_count; each
                    // item becomes a row starting with a check mark or an empty box.
                    j = new JSONObject(n.notes);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    JSONArray array = j.getJSONArray("check_list");
                    // Items print only when check_count is above zero.
                    if (j.getInt("check_count") > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject checkbox = array.getJSONObject(i);
                            String text = checkbox.getBoolean("checkbox_IsChecked") ? "\u2713 " : "\u25A1 ";
                            lineCount++;
                            lines.add(text + checkbox.getString("checkbox_Text"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A label of "[]" means no tags; any other value is turned into one row by
            // NoteUtils.tagsFromJson.
            if (!n.label.equals("[]")) {
                lineCount++;
                lines.add(NoteUtils.tagsFromJson(n.label));
            }
            if (n.isTimeActive) {
                // Only the time of dueDate is printed, in the device's time format, plus a repeat
                // description when extraS1 is set.
                calendar.setTimeInMillis(n.dueDate);
                String text = "\u2022 Time Reminder: " + DateFormat.getTimeFormat(context).format(calendar.getTime());
                if (n.hasExtraS1())
                    text += ", Repeats: " + NoteUtils.repeatDescription(context, n.extraS1, calendar);
                lineCount++;
                lines.add(text);
            }
            if (n.isLocationActive) {
                String text = "\u2022 Location Reminder: " + n.address;
                lineCount++;
                lines.add(text);
            }
            // One marker row plus five blank rows; at 30 points per row the blanks leave 150
            // points for the picture.
            if (n.hasFile) {
                lineCount += 6;
                String icon = "ImageBitmap";
                lines.add(icon + n.filePath);
                List<String> emptyLines = Arrays.asList("", "", "", "", "");
                lines.addAll(emptyLines);
            }
        }
        // Ceiling division: 27 rows at 26 per page give (27 + 25) / 26 = 2 pages; an empty note
        // list gives zero and fails the layout.
        pageCount = (lineCount + linesPerPage - 1) / linesPerPage;

        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }

        // The second argument reports the content as changed, so the framework asks for pages
        // again.
        if (pageCount > 0) {
            PrintDocumentInfo info = new PrintDocumentInfo
                    .Builder("print_output.pdf")
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(pageCount).build();
            callback.onLayoutFinished(info, true);
        } else {
            callback.onLayoutFailed("Page count is zero.");
        }
    }

    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
        // Page index i counts from zero like PageRange, whose ends are inclusive; pages outside
        // every requested range are skipped.
        for (int i = 0; i < pageCount; i++) {
            boolean isWithinRange = false;
            for (int j = 0; j < pageRanges.length; j++) {
                if (i >= pageRanges[j].getStart() && i <= pageRanges[j].getEnd())
                    isWithinRange = true;
            }
            if (isWithinRange) {
                PdfDocument.PageInfo newPage = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, i).create();
                PdfDocument.Page page = pdfDocument.startPage(newPage);
                // On cancel the half-built document is closed and dropped, and no write callback
                // follows.
                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                    pdfDocument.close();
                    pdfDocument = null;
                    return;
                }

                // Page i takes rows i*linesPerPage to (i+1)*linesPerPage-1; with 26 per page, page
                // 1 covers rows 26 to 51, clipped to the last row.
                int beginLine = i * linesPerPage;
                int endLine = (i + 1) * linesPerPage - 1;
                if (endLine > lines.size() - 1) {
                    endLine = lines.size() - 1;
                }
                // The header baseline sits one inch from the top; each row below it moves 30
                // points down.
                int linePosition = 72;
                List<String> pageLines = lines.subList(beginLine, endLine + 1);
                Canvas canvas = page.getCanvas();
                Paint paint = new Paint();
                paint.setColor(Color.BLACK);
                paint.setTextSize(24);
                String header = "My Notes in Gear (" + notes.size() + " notes), page " + (i + 1) + " of " + pageCount;
                canvas.drawText(header, 54, linePosition, paint);
                paint.setTextSize(18);
                for (String pageLine : pageLines) {
                    String imgString = "ImageBitmap";
                    if (pageLine.contains(imgString)) {
                        // The path after the marker is decoded with a 150 by 150 target and drawn
                        // with its top at the row position.
                        Bitmap bitmap = RecyclerViewUtils.decodeSampledBitmap(pageLine.substring(imgString.length(), pageLine.length()), 150, 150);
                        linePosition += 30;
                        canvas.drawBitmap(bitmap, 54, linePosition, paint);
                    } else {
                        linePosition += 30;
                        canvas.drawText(pageLine, 54, linePosition, paint);
                    }
                }
                pdfDocument.finishPage(page);
            }
        }
        try {
            // All finished pages are written to the destination at once; the finally block closes
            // the document either way.
            pdfDocument.writeTo(new FileOutputStream(destination.getFileDescriptor()));
        } catch (IOException ioe) {
            callback.onWriteFailed(ioe.toString());
            return;
        } finally {
            pdfDocument.close();
            pdfDocument = null;
        }
        callback.onWriteFinished(pageRanges);
    }
}
