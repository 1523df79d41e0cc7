/*
 * Robolectric tests of the two questionnaires opened from the launcher, entries 1 and 4, and of
 * the YourScore screen. oswestryVisitingInfo pages through the ten Oswestry sections, ticking one
 * answer row per page and optionally visiting InfoScreen partway, then returns the score screen.
 * The tests check the percentage, the disability band and how unanswered sections count.
 */
package com.garlania.odi;

import static com.calrarix.Screens.choose;
import static com.calrarix.Screens.fromMenu;
import static com.calrarix.Screens.idle;
import static com.calrarix.Screens.launcher;
import static com.calrarix.Screens.next;
import static com.calrarix.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.calrarix.InfoScreen;
import com.calrarix.R;
import com.garlania.addpatient.ADDPatient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QuestionariesTest {

	private static YourScore oswestry(int... rows) {
		return oswestryVisitingInfo(-1, rows);
	}

	/**
	 * Answers each Oswestry page with the given row, -1 leaving it unanswered, and opens the score;
	 * on infoPage the info screen is opened and left again after the answer.
	 */
	private static YourScore oswestryVisitingInfo(int infoPage, int... rows) {
		ActivityController<Questionaries> controller = Robolectric.buildActivity(Questionaries.class,
				choose(launcher(), 1, Questionaries.class)).setup();
		idle();
		Questionaries questions = controller.get();
		ListView list = questions.findViewById(R.id.listView);
		Button next = questions.findViewById(R.id.btnnext);
		// Ten pages; the button reads Next until the last page, where it reads Finish.
		for (int page = 0; page < 10; page++) {
			assertEquals(page == 9 ? "Finish" : "Next", next.getText().toString());
			// rows holds one row index per page, -1 for unanswered, and must have ten entries.
			if (rows[page] >= 0) {
				((CheckBox) list.getChildAt(rows[page]).findViewById(R.id.chk)).performClick();
			}
			if (page == infoPage) {
				questions.findViewById(R.id.btnAction2).performClick();
				started(questions, InfoScreen.class);
				// Pause, stop, restart and resume as on return from InfoScreen; the answers so far
				// must survive this.
				controller.pause().stop().restart().resume();
			}
			next.performClick();
			idle();
		}
		return next(questions, YourScore.class);
	}

	private static String text(YourScore score, int id) {
		return ((TextView) score.findViewById(id)).getText().toString();
	}

	@Test
	public void oswestryPagesThroughTenSectionsToItsScore() {
		Questionaries questions = fromMenu(1, Questionaries.class);
		TextView section = questions.findViewById(R.id.txtSection);
		ListView list = questions.findViewById(R.id.listView);
		assertEquals("Oswestry Disability Index", ((TextView) questions.findViewById(R.id.txt)).getText().toString());
		assertEquals("Pain Intensity", section.getText().toString());
		// The section title carries one underline span over all 14 characters of "Pain Intensity".
		assertEquals(1, ((Spanned) section.getText()).getSpans(0, 14, UnderlineSpan.class).length);
		assertEquals(6, list.getChildCount());
		assertEquals("I have no pain right now.", ((TextView) list.getChildAt(0).findViewById(R.id.txtQuestion)).getText().toString());

		// Rows score 0 to 5: 0+1+2+3+4+5+5+4+3+3 = 30 of a possible 50, which gives 60.0 %.
		YourScore score = oswestry(0, 1, 2, 3, 4, 5, 5, 4, 3, 3);
		assertEquals("60.0 %", text(score, R.id.txtScore));
		assertEquals("Severe Disability", text(score, R.id.txtDisability));
	}

	@Test
	public void unansweredSectionsAreLeftOutOfTheDivisor() {
		// Nine sections answered with 5 give 45 of 45, so 100.0 %, because a skipped section
		// lowers the maximum by 5; with nothing answered the score is 0.0 %.
		assertEquals("100.0 %", text(oswestry(5, 5, 5, 5, -1, 5, 5, 5, 5, 5), R.id.txtScore));
		assertEquals("0.0 %", text(oswestry(-1, -1, -1, -1, -1, -1, -1, -1, -1, -1), R.id.txtScore));
	}

	@Test
	public void infoScreenMidwayKeepsTheAnswersSoFar() {
		// All ten at 5, with an InfoScreen visit on page 4, still give 50 of 50.
		assertEquals("100.0 %", text(oswestryVisitingInfo(4, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5), R.id.txtScore));
	}

	@Test
	public void rolandMorrisScoresCheckedStatementsOutOf24() {
		Questionaries questions = fromMenu(4, Questionaries.class);
		ListView list = questions.findViewById(R.id.listView);
		Button finish = questions.findViewById(R.id.btnnext);
		assertEquals(24, list.getCount());
		assertEquals("Finish", finish.getText().toString());
		// Eight statements are ticked, then row 9 is clicked again, which unticks it: 7 of 24
		// gives 29 whole percent, shown as 29.0 %.
		for (int row : new int[] { 0, 2, 3, 5, 6, 7, 8, 9 }) {
			((CheckBox) list.getChildAt(row).findViewById(R.id.chk)).performClick();
		}
		((CheckBox) list.getChildAt(9).findViewById(R.id.chk)).performClick();
		finish.performClick();
		YourScore score = next(questions, YourScore.class);
		assertEquals("Roland-Morris", text(score, R.id.txt));
		assertEquals("29.0 %", text(score, R.id.txtScore));
		// Roland-Morris has no disability band, so that text is hidden.
		assertEquals(View.GONE, score.findViewById(R.id.txtDisability).getVisibility());
	}

	@Test
	public void scoreScreenTakesAnXRayOrClosesForAnotherParameter() {
		// Ten answers of 1 give 10 of 50, 20 %, shown as Minimal Disability.
		YourScore score = oswestry(1, 1, 1, 1, 1, 1, 1, 1, 1, 1);
		assertEquals("Minimal Disability", text(score, R.id.txtDisability));
		// btnTake opens ADDPatient, and btnEnterParameter finishes the score screen.
		score.findViewById(R.id.btnTake).performClick();
		next(score, ADDPatient.class);
		score.findViewById(R.id.btnEnterParameter).performClick();
		assertTrue(score.isFinishing());
	}
}
