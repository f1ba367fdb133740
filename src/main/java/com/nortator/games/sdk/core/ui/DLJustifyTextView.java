/*
 * A TextView that draws all of its text itself, without calling super.onDraw, so it can justify
 * lines and highlight marked titles. onDraw walks the lines of the view's Layout. Wrapped lines
 * are stretched to the view width by drawScaleText, while the last line and lines ending in a
 * newline keep their natural width. Characters are drawn one at a time so updatePaint can switch
 * the shared paint to a green underline inside 《…》 spans that match a string added through
 * addSpecialString.
 */
package com.nortator.games.sdk.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DLJustifyTextView extends TextView {
	private int mViewWidth;

	/**
	 * This is the view's own paint, so colour and underline changes made while drawing carry over
	 * between characters and between draws.
	 */
	private TextPaint paint;

	/**
	 * Baseline of the line being drawn. It starts at the text size and moves down by getLineHeight
	 * for each line.
	 */
	private int mLineY = 0;

	private final List<String> specialStrings = new ArrayList<>();

	public DLJustifyTextView(Context context) {
		super(context);
		init();
	}

	public DLJustifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DLJustifyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void drawScaleText(Canvas canvas, String line, float lineWidth) {
		float x = 0;
		// A line that starts with two spaces is a paragraph start: the indent is drawn at natural
		// width and left out of the stretching.
		if (isFirstLineOfParagraph(line)) {
			String blanks = "  ";
			canvas.drawText(blanks, x, mLineY, paint);
			x += StaticLayout.getDesiredWidth(blanks, paint);
			line = line.substring(blanks.length());
		}

		// Extra gap added after each character. Example: a 300 px view and a 280 px line of 11
		// characters give 20/10 = 2 px per gap, so the last character ends at the right edge.
		float d = (mViewWidth - lineWidth) / (line.length() - 1);
		List<int[]> positions = findSpecialsString(line);
		for (int i = 0; i < line.length(); i++) {
			String c = String.valueOf(line.charAt(i));
			float cw = StaticLayout.getDesiredWidth(c, paint);
			updatePaint(i, positions);
			canvas.drawText(c, x, mLineY, paint);
			x += cw + d;
		}
	}

	/**
	 * Returns inclusive [start, end] index pairs of 《…》 spans whose text occurs in a registered
	 * string. The list is empty when nothing is registered or the line has no brackets.
	 */
	private List<int[]> findSpecialsString(String line) {
		List<int[]> list = new ArrayList<>();
		if (specialStrings.size() < 1) {
			return list;
		}
		List<int[]> indexList = new ArrayList<>();
		int startIndex = 0;
		String c;
		int j;
		for (j = 0; j < line.length(); j++) {
			c = String.valueOf(line.charAt(j));
			if (c.equals("《")) {
				startIndex = j;
			} else if (c.equals("》")) {
				indexList.add(new int[]{startIndex, j});
				startIndex = j + 1;
			}
		}
		// An opening 《 whose 》 wrapped onto the next line is recorded up to the end of the line,
		// so the first half of the title is still highlighted.
		if (startIndex < line.length() && String.valueOf(line.charAt(startIndex)).equals("《") && j == line.length()) {
			indexList.add(new int[]{startIndex, line.length()});
		}
		if (indexList.size() < 1) {
			return list;
		}
		for (String specialString : specialStrings) {
			for (int i = 0; i < indexList.size(); i++) {
				// The span text, brackets included, must be a substring of a registered string:
				// "《用户协议》" matches the full span and also a wrapped fragment "《用户". A span that
				// matches several strings is added more than once.
				if (specialString.contains(line.substring(indexList.get(i)[0], indexList.get(i)[1]))) {
					list.add(indexList.get(i));
				}
			}
		}
		return list;
	}

	private void init() {
		paint = getPaint();
		paint.setColor(getCurrentTextColor());
		paint.drawableState = getDrawableState();
	}

	private boolean isFirstLineOfParagraph(String line) {
		// Requiring more than three characters keeps a line made only of the indent from being
		// treated as a paragraph start.
		return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ';
	}

	private boolean needScale(String line) {
		if (line.length() == 0) {
			return false;
		} else {
			// A line ending in '\n' closes a paragraph and is drawn at natural width.
			return line.charAt(line.length() - 1) != '\n';
		}
	}

	/**
	 * Nothing is invalidated here, so a new string only takes effect on the next draw.
	 */
	public void addSpecialString(String string) {
		this.specialStrings.add(string);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mLineY = 0;
		mViewWidth = getMeasuredWidth();
		String text = getText().toString();
		mLineY += getTextSize();
		Layout layout = getLayout();
		int lineCount = layout.getLineCount();
		for (int i = 0; i < lineCount; i++) {
			int lineStart = layout.getLineStart(i);
			int lineEnd = layout.getLineEnd(i);
			float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, paint);
			String line = text.substring(lineStart, lineEnd);

			if (needScale(line)) {
				// The last line is drawn in one call, so it gets no per-character highlighting.
				if (i == lineCount - 1) {
					// Drops a highlight the line before may have left on the paint.
					updatePaint(-1, new ArrayList<int[]>());
					canvas.drawText(line, 0, mLineY, paint);
				} else {
					drawScaleText(canvas, line, width);
				}
			} else {
				float x = 0;
				List<int[]> positions = findSpecialsString(line);
				for (int j = 0; j < line.length(); j++) {
					String str = String.valueOf(line.charAt(j));
					width = StaticLayout.getDesiredWidth(str, paint);
					updatePaint(j, positions);
					canvas.drawText(str, x, mLineY, paint);
					x += width;
				}
			}
			mLineY += getLineHeight();
		}
	}

	private void updatePaint(int i, List<int[]> positions) {
		boolean isSpecialString = false;
		for (int j = 0; j < positions.size(); j++) {
			// Both ends are inclusive, so the brackets themselves are highlighted too.
			if (i >= positions.get(j)[0] && i <= positions.get(j)[1]) {
				isSpecialString = true;
				break;
			}
		}
		if (isSpecialString) {
			paint.setUnderlineText(true);
			paint.setColor(Color.parseColor("#3AC67A"));
		} else {
			paint.setUnderlineText(false);
			paint.setColor(getCurrentTextColor());
		}
	}
}
