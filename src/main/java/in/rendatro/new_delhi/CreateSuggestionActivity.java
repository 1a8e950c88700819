/*
 * Reuses the issue form to post a suggestion: once the base screen is built it sets issueType to
 * "2" and recolours part of the header title.
 */
package in.rendatro.new_delhi;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Screen for posting a suggestion: the issue form sent as issue type "2". NetworkCall hands the
 * "addissue" and "categorylist" replies to it as a CreateIssueActivity.
 */
public class CreateSuggestionActivity extends CreateIssueActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		issueType = "2";
		String suggestion_title = "Post Suggestion";
		SpannableString ss = new SpannableString(suggestion_title);
		// Offsets 4 to 15 of the 15-character title colour " Suggestion", including the space, so
		// only "Post" keeps the default colour.
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 4,
				suggestion_title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		((TextView) findViewById(R.id.header_text)).setText(ss);
	}
}
