/*
 * Shows one of five fixed HTML documents in a WebView, chosen by an integer in the fragment
 * arguments. onCreateView inflates the layout and keeps the WebView. On each resume, onResume
 * builds the document body from string resources with the TextBuilders helpers and wraps it in a
 * page whose text and background colors depend on the active theme. It then loads the page and
 * logs a screen event named after the document. onPause writes the chosen type into the static
 * stateBundle, and the home/up item finishes the host activity.
 */
package app.notes.ui;

import static app.text.TextBuilders.appendAndBuild;
import static app.text.TextBuilders.appendPair;
import static app.text.TextBuilders.appendWrapped;
import static app.text.TextBuilders.startBuilder;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixvifen.solutions.gearnotes.R;
import com.splunk.mint.Mint;

import app.data.ColorPalette;
import app.data.NoteUtils;

public class AboutFragment extends Fragment {
	
	/**
	 * Assigned in onCreateView and read in onResume; because the instance is retained, every new
	 * view hierarchy replaces it before the next onResume uses it.
	 */
	public WebView webView;
	/**
	 * Static, so one bundle is shared by every instance; this class only writes to it, in onPause,
	 * and never assigns it, so it must already be non-null when the fragment pauses.
	 */
	public static Bundle stateBundle;
	public int contentType;			// [0: "app description"; 1: "quick guide"; 2: "privacy notice"; 3: "terms of service"; 4: "licenses"]
	
	
	/**
	 * Adds no items and only defers to the superclass; the menu is switched on in
	 * onActivityCreated so that the home/up item reaches onOptionsItemSelected.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_about_text, container, false);
		
        // Find the webView
        webView = (WebView) rootView.findViewById(R.id.msgTextView);

        return rootView;
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this, the fragment gets no onOptionsItemSelected callbacks and home/up would do
		// nothing here.
		setHasOptionsMenu(true);
		// The instance survives configuration changes, so field values outlive the activity, while
		// onCreateView still runs again and refreshes webView.
		setRetainInstance(true);
	}

	@Override
	public void onResume() {
        super.onResume();
        
		// Read on every resume rather than once at creation, with 0 (description) when the key is
		// absent; getArguments() must be non-null, so the fragment has to be created with an
		// arguments bundle.
		contentType = getArguments().getInt("com.ixvifen.solutions.gearnotes.about_text", 0);
		
		// Create "About Text"
		String docTitle = null;
        String docText = null;
        
		if (contentType == 0) {
			// Each separator literal in this branch starts by closing the tag the literal before
			// it opened and ends by opening the next one, so the calls must keep this order for
			// the tags to match; startBuilder opens <medium>, and the next literal begins with
			// </medium>.
			StringBuilder splitText = startBuilder("<medium>");
			// The title is used only as the suffix of the logged event name, not as visible text.
			docTitle = "Description";
			appendPair(this, R.string.about1, splitText, "</medium><br/><br/><medium>", R.string.about2);
			// The suffix opens <b> after a blank line, making about3 a bold heading; about13
			// further down is introduced the same way.
			appendWrapped(splitText, "</medium><br/><br/><b>", this, R.string.about3, "</b><br/><medium>");
			appendPair(this, R.string.about4, splitText, "</medium><br/><medium>", R.string.about5);
			appendWrapped(splitText, "</medium><br/><medium>", this, R.string.about6, "</medium><br/><medium>");
			appendPair(this, R.string.about7, splitText, "</medium><br/><medium>", R.string.about8);
			appendWrapped(splitText, "</medium><br/><medium>", this, R.string.about9, "</medium><br/><medium>");
			appendPair(this, R.string.about10, splitText, "</medium><br/><medium>", R.string.about11);
			appendWrapped(splitText, "</medium><br/><medium>", this, R.string.about12, "</medium><br/><br/><b>");
			appendPair(this, R.string.about13, splitText, "</b><br/><medium>", R.string.about14);
			appendWrapped(splitText, "</medium><br/><medium>", this, R.string.about15, "</medium><br/><medium>");
			appendPair(this, R.string.about16, splitText, "</medium><br/><medium>", R.string.about17);
			// The closing resource is appended directly so the builder ends on a closed </medium>
			// with no new tag left open.
			splitText.append("</medium><br/><medium>");
			splitText.append(getString(R.string.about18));
			splitText.append("</medium><br/>");
			docText = splitText.toString();

		} else if (contentType == 1) {

            docTitle = "Quick_Guide";
            // Two title resources, quick_guide_title_1 and quick_guide_title_3, open in <big><b>,
            // and quick_guide_sub_1 and quick_guide_sub_2 in <b>. Every step text is followed by a
            // style block and an image from the app assets whose file name repeats the step's
            // resource suffix.
            StringBuilder splitText = startBuilder("<big><b>");
            appendPair(this, R.string.quick_guide_title_1, splitText, "</b></big><br/><br/><b>", R.string.quick_guide_sub_1);
            // The inline rule max-width 100% with height auto scales each image down to the
            // WebView width and keeps its proportions; the same style block is repeated before
            // every image.
            appendWrapped(splitText, "</b><br/><medium>", this, R.string.quick_guide_text_1_1, "</medium><br/><style>img{display: inline;height: auto;max-width: 100%;}</style> <img src=\"file:///android_asset/quick_guide_text_1_1.webp\" ><br/><br/><br/><medium>");
            appendPair(this, R.string.quick_guide_text_1_2, splitText, "</medium><br/><style>img{display: inline;height: auto;max-width: 100%;}</style> <img src=\"file:///android_asset/quick_guide_text_1_2.webp\" ><br/><br/><br/><medium>", R.string.quick_guide_text_1_3);
            appendWrapped(splitText, "</medium><br/><style>img{display: inline;height: auto;max-width: 100%;}</style> <img src=\"file:///android_asset/quick_guide_text_1_3.webp\" ><br/><br/><br/><medium>", this, R.string.quick_guide_text_1_4, "</medium><br/><style>img{display: inline;height: auto;max-width: 100%;}</style> <img src=\"file:///android_asset/quick_guide_text_1_4.webp\" ><br/><br/><br/><medium>");
            appendPair(this, R.string.quick_guide_text_1_5, splitText, "</medium><br/><style>img{display: inline;height: auto;max-width: 100%;}</style> <img src=\"file:///android_asset/quick_guide_text_1_5.webp\" ><br/><br/><br/><medium>", R.string.quick_guide_text_1_6);
            appendWrapped(splitText, "</medium><br/><style>img{display: inline;height: auto;max-width: 100%;}</style> <img src=\"file:///android_asset/quick_guide_text_1_6.webp\" ><br/><br/><br/><medium>", this, R.string.quick_guide_text_1_7, "</medium><br/><style>img{display: inline;height: auto;max-width: 100%;}</style> <img src=\"file:///android_asset/quick_guide_text_1_7.webp\" ><br/><br/><br/><medium>");
            appendPair(this, R.string.quick_guide_text_1_8, splitText, "</medium><br/><style>img{display: inline;height: auto;max-width: 100%;}</style> <img src=\"file:///android_asset/quick_guide_text_1_8.webp\" ><br/><br/><br/><medium>", R.string.quick_guide_text_1_9);
            // Four <br/> instead of three after image 1_9 leave extra space before the second
            // section heading.
            appendWrapped(splitText, "</medium><br/><style>img{display: inline;height: auto;max-width: 100%;}</style> <img src=\"file:///android_asset/quick_guide_text_1_9.webp\" ><br/><br/><br/><br/><b>", this, R.string.quick_guide_sub_2, "</b><br/><medium>");

            appendPair(this, R.string.quick_guide_text_2_1, splitText, "</medium><br/><style>img{display: inline;height: auto;max-width: 100%;}</style> <img src=\"file:///android_asset/quick_guide_text_2_1.webp\" ><br/><br/><br/><medium>", R.string.quick_guide_text_2_2);
            appendWrapped(splitText, "</medium><br/><style>img{display: inline;height: auto;max-width: 100%;}</style> <img src=\"file:///android_asset/quick_guide_text_2_2.webp\" ><br/><br/><br/><medium>", this, R.string.quick_guide_text_2_3, "</medium><br/><style>img{display: inline;height: auto;max-width: 100%;}</style> <img src=\"file:///android_asset/quick_guide_text_2_3.webp\" ><br/><br/><br/><medium>");
            appendPair(this, R.string.quick_guide_text_2_4, splitText, "</medium><br/><style>img{display: inline;height: auto;max-width: 100%;}</style> <img src=\"file:///android_asset/quick_guide_text_2_4.webp\" ><br/><br/><br/><medium>", R.string.quick_guide_text_2_5);
            appendWrapped(splitText, "</medium><br/><style>img{display: inline;height: auto;max-width: 100%;}</style> <img src=\"file:///android_asset/quick_guide_text_2_5.webp\" ><br/><br/><br/><medium>", this, R.string.quick_guide_text_2_6, "</medium><br/><style>img{display: inline;height: auto;max-width: 100%;}</style> <img src=\"file:///android_asset/quick_guide_text_2_6.webp\" ><br/><br/><br/><medium>");
            appendPair(this, R.string.quick_guide_text_2_7, splitText, "</medium><br/><style>img{display: inline;height: auto;max-width: 100%;}</style> <img src=\"file:///android_asset/quick_guide_text_2_7.webp\" ><br/><br/><br/><medium>", R.string.quick_guide_text_2_8);
            // The suffix opens <big><b>, so quick_guide_title_3 gets the same heading style as the
            // first title.
            appendWrapped(splitText, "</medium><br/><style>img{display: inline;height: auto;max-width: 100%;}</style> <img src=\"file:///android_asset/quick_guide_text_2_8.webp\" ><br/><br/><br/><big><b>", this, R.string.quick_guide_title_3, "</b></big><br/><br/><medium>");

            appendPair(this, R.string.quick_guide_text_3_1, splitText, "</medium><br/><style>img{display: inline;height: auto;max-width: 100%;}</style> <img src=\"file:///android_asset/quick_guide_text_3_1.webp\" ><br/><br/><br/><medium>", R.string.quick_guide_text_3_2);
            appendWrapped(splitText, "</medium><br/><style>img{display: inline;height: auto;max-width: 100%;}</style> <img src=\"file:///android_asset/quick_guide_text_3_2.webp\" ><br/><br/><br/><medium>", this, R.string.quick_guide_text_3_3, "</medium><br/><style>img{display: inline;height: auto;max-width: 100%;}</style> <img src=\"file:///android_asset/quick_guide_text_3_3.webp\" ><br/><br/><br/><medium>");
            appendPair(this, R.string.quick_guide_text_3_4, splitText, "</medium><br/><style>img{display: inline;height: auto;max-width: 100%;}</style> <img src=\"file:///android_asset/quick_guide_text_3_4.webp\" ><br/><br/><br/><medium>", R.string.quick_guide_text_3_5);
            appendWrapped(splitText, "</medium><br/><style>img{display: inline;height: auto;max-width: 100%;}</style> <img src=\"file:///android_asset/quick_guide_text_3_5.webp\" ><br/><br/><br/><medium>", this, R.string.quick_guide_text_3_6, "</medium><br/><style>img{display: inline;height: auto;max-width: 100%;}</style> <img src=\"file:///android_asset/quick_guide_text_3_6.webp\" ><br/><br/><br/><medium>");
            appendPair(this, R.string.quick_guide_text_3_7, splitText, "</medium><br/><style>img{display: inline;height: auto;max-width: 100%;}</style> <img src=\"file:///android_asset/quick_guide_text_3_7.webp\" ><br/><br/><br/><medium>", R.string.quick_guide_text_3_8);
            appendWrapped(splitText, "</medium><br/><style>img{display: inline;height: auto;max-width: 100%;}</style> <img src=\"file:///android_asset/quick_guide_text_3_8.webp\" ><br/><br/><br/><medium>", this, R.string.quick_guide_text_3_9, "</medium><br/><style>img{display: inline;height: auto;max-width: 100%;}</style> <img src=\"file:///android_asset/quick_guide_text_3_9.webp\" ><br/><br/><br/><medium>");


            // The last step is appended directly so the final image closes the document without
            // opening another <medium>.
            splitText.append(getString(R.string.quick_guide_text_3_10));

            splitText.append("</medium><br/><style>img{display: inline;height: auto;max-width: 100%;}</style> <img src=\"file:///android_asset/quick_guide_text_3_10.webp\" ><br/><br/><br/>");
            docText = splitText.toString();
		} else if (contentType == 2) {
			// All privacy text is set in <small>; each literal closes the previous <small> before
			// opening a new one.
			StringBuilder splitText = startBuilder("<small>");
			docTitle = "Privacy";
			appendPair(this, R.string.privacy0, splitText, "</small><br/><br/><small>", R.string.privacy1);
			appendWrapped(splitText, "</small><br/><br/><small>", this, R.string.privacy2, "</small><br/><small>");
			appendPair(this, R.string.privacy3, splitText, "</small><br/><br/><small>", R.string.privacy4);
			appendWrapped(splitText, "</small><br/><small>", this, R.string.privacy5, "</small><br/><br/><small>");
			appendPair(this, R.string.privacy6, splitText, "</small><br/><small>", R.string.privacy7);
			// The suffix ends with an open <a href>, so the first resource of the next call,
			// privacy7_5, becomes the link text and the following separator closes it with </a>.
			appendWrapped(splitText, "</small><br/><br/><small>", this, R.string.privacy7_0, "</small><small><a href='http://www.dropbox.com/privacy'>");
			appendPair(this, R.string.privacy7_5, splitText, "</a></small><br/><br/><small>", R.string.privacy7_1);
			appendWrapped(splitText, "</small><small><a href='http://www.google.com/policies/privacy/'>", this, R.string.privacy7_5, "</a></small><br/><br/><small>");
			// Here the link opens inside the separator, so the link text is the second resource of
			// this call, again privacy7_5.
			appendPair(this, R.string.privacy7_2, splitText, "</small><small><a href='http://privacy.microsoft.com/en-us/PrivacyStatement'>", R.string.privacy7_5);
			appendWrapped(splitText, "</a></small><br/><br/><small>", this, R.string.privacy7_3, "</small><small><a href='http://www.box.com/en-gb/legal/privacypolicy'>");
			appendPair(this, R.string.privacy7_5, splitText, "</a></small><br/><br/><small>", R.string.privacy7_4);
			appendWrapped(splitText, "</small><small><a href='https://www.pcloud.com/privacy_policy.html'>", this, R.string.privacy7_5, "</a></small><br/><br/><small>");
			appendPair(this, R.string.privacy8, splitText, "</small><br/><small>", R.string.privacy9);
			appendWrapped(splitText, "</small><br/><br/><small>", this, R.string.privacy10, "</small><br/><small>");
			// The separator opens a mailto link, so privacy11_1 becomes its text and the next
			// append closes it.
			appendPair(this, R.string.privacy11_0, splitText, "</small><small><a href='mailto:contact@mail.example'>", R.string.privacy11_1);
			splitText.append("</a></small><br/><br/>");
			docText = splitText.toString();
		} else if (contentType == 3) {
			// Separators use one <br/> between lines of a section and two where a new section
			// begins.
			StringBuilder splitText = startBuilder("<small>");
			docTitle = "Terms";
			appendPair(this, R.string.terms1, splitText, "</small><br/><br/><small>", R.string.terms2);
			appendWrapped(splitText, "</small><br/><br/><small>", this, R.string.terms3, "</small><br/><small>");
			appendPair(this, R.string.terms4, splitText, "</small><br/><small>", R.string.terms5);
			appendWrapped(splitText, "</small><br/><small>", this, R.string.terms6, "</small><br/><small>");
			appendPair(this, R.string.terms7, splitText, "</small><br/><small>", R.string.terms8);
			appendWrapped(splitText, "</small><br/><br/><small>", this, R.string.terms9, "</small><br/><small>");
			appendPair(this, R.string.terms10, splitText, "</small><br/><small>", R.string.terms11);
			appendWrapped(splitText, "</small><br/><small>", this, R.string.terms12, "</small><br/><small>");
			appendPair(this, R.string.terms13, splitText, "</small><br/><small>", R.string.terms14);
			appendWrapped(splitText, "</small><br/><small>", this, R.string.terms15, "</small><br/><small>");
			appendPair(this, R.string.terms16, splitText, "</small><br/><small>", R.string.terms17);
			appendWrapped(splitText, "</small><br/><small>", this, R.string.terms18, "</small><br/><small>");
			appendPair(this, R.string.terms19, splitText, "</small><br/><br/><small>", R.string.terms20);
			appendWrapped(splitText, "</small><br/><small>", this, R.string.terms21, "</small><br/><br/><small>");
			appendPair(this, R.string.terms22, splitText, "</small><br/><small>", R.string.terms23);
			appendWrapped(splitText, "</small><br/><br/><small>", this, R.string.terms24, "</small><br/><small>");
			appendPair(this, R.string.terms25, splitText, "</small><br/><br/><small>", R.string.terms26);
			// Literals with no <br/> make terms27, terms28 and terms29 run on as one line of
			// separate <small> runs.
			appendWrapped(splitText, "</small><br/><small>", this, R.string.terms27, "</small><small>");
			appendPair(this, R.string.terms28, splitText, "</small><small>", R.string.terms29);
			appendWrapped(splitText, "</small><br/><br/><small>", this, R.string.terms30, "</small><br/><small>");
			splitText.append(getString(R.string.terms31));
			splitText.append("</small><br/>");
			docText = splitText.toString();
		} else if (contentType == 4) {
			StringBuilder splitText = startBuilder("<big>");
			docTitle = "Licenses";
			appendPair(this, R.string.license_title1, splitText, "</big><br/><small>", R.string.license_copyright1);
			// license_text_apache is reused for several libraries, so changing that one resource
			// changes every entry that refers to it.
			appendWrapped(splitText, "</small><br/><small>", this, R.string.license_text_apache, "</small><br/><br/><big>");
			appendPair(this, R.string.license_title2, splitText, "</big><br/><small>", R.string.license_copyright2);
			appendWrapped(splitText, "</small><br/><small>", this, R.string.license_text_custom, "</small><br/><br/><big>");
			appendPair(this, R.string.license_title3, splitText, "</big><br/><small>", R.string.license_copyright3);
			appendWrapped(splitText, "</small><br/><small>", this, R.string.license_text_apache, "</small><br/><br/><big>");
			appendPair(this, R.string.license_title4, splitText, "</big><br/><small>", R.string.license_copyright4);
			appendWrapped(splitText, "</small><br/><small>", this, R.string.license_text_apache, "</small><br/><br/><big>");
			appendPair(this, R.string.license_title5, splitText, "</big><br/><small>", R.string.license_copyright5);
			appendWrapped(splitText, "</small><br/><small>", this, R.string.license_text_apache, "</small><br/><br/><big>");
			appendPair(this, R.string.license_title6, splitText, "</big><br/><small>", R.string.license_copyright6);
			appendWrapped(splitText, "</small><br/><small>", this, R.string.license_text_apache, "</small><br/><br/><big>");
			appendPair(this, R.string.license_title7, splitText, "</big><br/><small>", R.string.license_copyright7);
			// Appended directly because the next appendPair begins with a resource, not a
			// separator, so the opening <small> for that license text has to come first.
			splitText.append("</small><br/><small>");
			appendPair(this, R.string.license_text_apache, splitText, "</small><br/><br/><big>", R.string.license_title8);
			appendWrapped(splitText, "</big><br/><small>", this, R.string.license_copyright8, "</small><br/><small>");
			splitText.append(getString(R.string.license_text_apache));
			splitText.append("</small><br/>");
			docText = splitText.toString();
		}

		// Define text color for WebView
        String foreground = "";
        String background = "";
        // Only AppBaseTheme gets dark text on a light background; any other theme ID falls to the
        // else branch and gets light text on a dark one.
        int themeID = NoteUtils.getThemeResId(getActivity());
        if (themeID == R.style.AppBaseTheme) {
        	foreground = ColorPalette.themeColorMap.get("myColorPrimaryTextDark");
        	background = ColorPalette.themeColorMap.get("myColorLight1");
        } else {
            foreground = ColorPalette.themeColorMap.get("myColorPrimaryTextLight");
        	background = ColorPalette.themeColorMap.get("myColorDark1");
        }

        // Format text for WebView
        StringBuilder splitText = new StringBuilder();
        splitText.append("<html><head><style type=\"text/css\">body{color: ");
        splitText.append(foreground);
        splitText.append("; background-color: ");
        splitText.append(background);
        splitText.append(";}</style></head><body>");
        // The result replaces docText with the full page passed to the WebView.
        docText = appendAndBuild(splitText, docText, "</body></html>");
 
        // Attach content
        webView.loadDataWithBaseURL("", docText, "text/html", "utf-8", "");
        webView.setClickable(true);
        
        // Track screen view
        Mint.logEvent("Screen_About_" + docTitle);
	}
	
	
	// Home/up closes the screen.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Returning true after finish() marks the home/up press as handled so it goes no further.
    	switch (item.getItemId()) {
    	case android.R.id.home:
	    		getActivity().finish();
			return true;
		default:
			// Any other item is left to the superclass.
			return super.onOptionsItemSelected(item);
    	}
    }
    
	// On fragment pause.
	@Override
	public void onPause() {
		super.onPause();
		// Stored under the same key the arguments are read from, so a reader of stateBundle can
		// tell which document was last shown; a null stateBundle throws here.
		stateBundle.putInt("com.ixvifen.solutions.gearnotes.about_text", contentType);
	}

}
