/*
 * Collects a new member's registration form, checks it locally and submits it through a loader.
 * onCreateView looks up the fields and wires focus listeners so the date, gender and nation fields
 * open pickers instead of the keyboard; picker choices come back through onDialogItemChosen.
 * Tapping create runs the checks in a fixed order. Once all pass and the terms box is ticked, it
 * restarts loader 0, which calls onCreateLoader to build a MemberProfile and later onLoadFinished
 * with the result. On success the login page of the hosting ProfileLoginActivity opens with email
 * and password prefilled.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import listeners.DismissListener;
import app.metrics.AnalyticsTracker;
import app.metrics.DateUtils;
import app.metrics.RemoteConfigHelper;
import app.res.AnimRes;
import app.res.ColorResources;
import app.res.LayoutRes;
import app.res.RawResources;
import app.res.ResourceIds;
import app.res.StringIds;
import app.res.StyleRes;
import app.results.MultiModeParser;
import app.results.RegistrationLoader;
import app.results.StringPair;
import app.results.MemberProfile;
import util.StringUtils;

import dk.jaldedex.common.activities.BaseActivity;
import dk.jaldedex.common.activities.ListDialog;
import dk.jaldedex.common.activities.ProfileLoginActivity;
import dk.jaldedex.common.activities.ProfileLoginFragment;
import dk.jaldedex.common.activities.WebViewActivity;
import dk.jaldedex.common.objects.BLEditText;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ProfileCreateFragment extends FormValidationFragment implements LoaderManager.LoaderCallbacks<MemberProfile>
{
	/**
	 * Holds the form's widgets, looked up once from the inflated layout so listeners and loader
	 * callbacks can read them directly; only the confirmation field's dismiss listener is handed
	 * the container view.
	 */
	public class FormViews
	{
		public View container;
		public BLEditText firstName;
		public BLEditText lastName;
		public BLEditText gender;
		public BLEditText dateOfBirth;
		public BLEditText nation;
		public BLEditText email;
		public BLEditText password;
		public BLEditText passwordConfirm;
		public Button createButton;
		public CheckBox termsCheckBox;
		public TextView termsLabel;
		
		public FormViews(View parent)
		{
			container = parent.findViewById(ResourceIds.profile_container);
			firstName = (BLEditText)parent.findViewById(ResourceIds.profile_firstname);
			lastName = (BLEditText)parent.findViewById(ResourceIds.profile_lastname);
			gender = (BLEditText)parent.findViewById(ResourceIds.profile_gender);
			dateOfBirth = (BLEditText)parent.findViewById(ResourceIds.profile_dateofbirth);
			nation = (BLEditText)parent.findViewById(ResourceIds.profile_nation);
			email = (BLEditText)parent.findViewById(ResourceIds.profile_email);
			
			password = (BLEditText)parent.findViewById(ResourceIds.profile_password);
			passwordConfirm = (BLEditText)parent.findViewById(ResourceIds.profile_password_confirm);
			
			termsLabel = (TextView)parent.findViewById(ResourceIds.profile_terms_label);
			termsCheckBox = (CheckBox)parent.findViewById(ResourceIds.profile_terms_checkBox);
			createButton = (Button)parent.findViewById(ResourceIds.profile_create_button);
			
			firstName.setOnEditTextDismissListener(new DismissListener());
			lastName.setOnEditTextDismissListener(new DismissListener());
			email.setOnEditTextDismissListener(new DismissListener());
			password.setOnEditTextDismissListener(new DismissListener());
			passwordConfirm.setOnEditTextDismissListener(new DismissListener(container));
		}
	}
	
	public final static int DEFAULT_INDEX = 0;

	/**
	 * Nation list parsed from the raw resource, filled lazily by getNations and then kept; null
	 * means not yet loaded.
	 */
	public List<StringPair> nations = null;
	/**
	 * Set in onCreateView; every listener and loader callback reads the form through it, so none
	 * of them may run before the view is created.
	 */
	public FormViews views = null;

	/**
	 * Birth date chosen in the picker; it seeds the picker, drives the age check and becomes the
	 * profile's birthDate.
	 */
	public Calendar dateOfBirthCalendar = Calendar.getInstance();
	/**
	 * Position in getNations of the nation shown in the nation field, used to preselect that row
	 * when the nation dialog opens.
	 */
	public int nationIndex = 0;	

	/**
	 * Parses the raw nations XML with a SAX reader on the first call and returns the cached list
	 * afterwards. Any exception during parsing leaves an empty list in the cache, so later calls
	 * return it without retrying and callers get no nations rather than an error.
	 */
	public final List<StringPair> getNations()
	{
		if (nations == null)
		{
			try
			{
				SAXParserFactory factory = SAXParserFactory.newInstance();
				SAXParser parser = factory.newSAXParser();				
				MultiModeParser theParser = new MultiModeParser(2);
				XMLReader reader = parser.getXMLReader();
				reader.setContentHandler(theParser);
				// try-with-resources closes the raw resource stream even when parsing throws.
				try (InputStream in = getResources().openRawResource(RawResources.nations)) {
					reader.parse(new InputSource(in));
				}
				nations = (List<StringPair>)theParser.result;
			}
			catch (Exception ex)
			{
				nations = new ArrayList<StringPair>();
				System.out.println(ex);
			}
		}
		
		return nations;
	}
	
	/**
	 * Applies a choice from a list dialog, matched by the tag it was opened with; other tags are
	 * ignored. Gender shows the name at that index, while nation stores the index and shows the
	 * pair's key, although the dialog listed the values.
	 */
	public void onDialogItemChosen(String tag, int index)
	{
		if (tag.equals("dk.jaldedex.dialog_gender"))
		{
			views.gender.setText(getGenderNames()[index]);
		}
		else if (tag.equals("dk.jaldedex.dialog_nation"))
		{
			StringPair nation = getNations().get(index);
			nationIndex = index;
			views.nation.setText(nation.key);			
		}
	}
	
	/**
	 * Drops focus from the field behind the given dialog tag and parks it on the container, so
	 * that field's focus listener fires again the next time it is tapped.
	 */
	public void clearFieldFocus(String tag)
	{
		if (tag.equals("dk.jaldedex.dialog_gender"))
		{
			views.gender.clearFocus();
		}
		else if (tag.equals("dk.jaldedex.dialog_nation"))
		{
			views.nation.clearFocus();
		}
		views.container.requestFocus();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(LayoutRes.profile_create_fragment, container, false);
		views = new FormViews(rootView);
		
		// Seeds the picker with 1 January 1990; the date field itself stays empty, so validation
		// still requires the user to pick a date.
		dateOfBirthCalendar.set(Calendar.YEAR, 1990);
		dateOfBirthCalendar.set(Calendar.MONTH, Calendar.JANUARY);
		dateOfBirthCalendar.set(Calendar.DAY_OF_MONTH, 1);

		final DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener()
		{
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
			{
				// Stores the picked date and shows it as day-month-year with a fixed locale, e.g.
				// 5 March 1990 arrives as month 2 and is shown as 05-03-1990.
				dateOfBirthCalendar.set(Calendar.YEAR, year);
				dateOfBirthCalendar.set(Calendar.MONTH, monthOfYear);
				dateOfBirthCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
				views.dateOfBirth.setText(format.format(dateOfBirthCalendar.getTime()));
			}
		};

		views.dateOfBirth.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View view, boolean hasFocus)
			{
				// Focus opens the picker instead of typing. The keyboard is hidden and focus moves
				// to the container before the dialog shows, so a later tap regains focus and opens
				// the picker again, starting at the calendar's current date.
				if (hasFocus)
				{					
					DatePickerDialog datePicker = new DatePickerDialog(getBaseActivity(), StyleRes.DialogTheme, listener, dateOfBirthCalendar.get(Calendar.YEAR), dateOfBirthCalendar.get(Calendar.MONTH), dateOfBirthCalendar.get(Calendar.DAY_OF_MONTH));
					EditText editText = views.dateOfBirth;
					InputMethodManager imm = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					editText.clearFocus();					
					views.container.requestFocus();
					datePicker.show();
				}
			}			
		});
		
		views.gender.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					// Opens the gender list with row 0 preselected; the choice returns through
					// onDialogItemChosen under this tag, and moving focus away lets the next tap
					// reopen it.
					ListDialog.showListDialog(getBaseActivity().getSupportFragmentManager(), "dk.jaldedex.dialog_gender", getString(StringIds.profile_select_gender_title), getGenderNames(), null, 0);
					views.container.requestFocus();
				}
			}
		});
		
		// index of the default nation, 0 when it is not in the list
		int di = 0;
		// di counts the entries before the first key equal to DEN, ignoring case, e.g. keys AUT,
		// BEL, DEN give di 2. With no match the loop ends with di at the list size, so found
		// decides whether di is used or 0.
		boolean found = false;
		for (StringPair p : getNations())
		{
			if (p.key.equalsIgnoreCase("DEN"))
			{
				found = true;
				break;
			}
			di++;
		}
		nationIndex = found ? di : 0;
		views.nation.setText("DEN");
		
		views.nation.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					FragmentManager fm = getBaseActivity().getSupportFragmentManager();
					String title = getString(StringIds.profile_select_nation_title);
					// The dialog lists each pair's value in getNations order, so a chosen row
					// index maps straight back to the same pair in onDialogItemChosen.
					List<StringPair> nations = getNations();
					String[] strings = new String[nations.size()];
					int index = 0;
					for (StringPair pair : nations)
					{
						strings[index++] = pair.value;
					}
					ListDialog.showListDialog(fm, "dk.jaldedex.dialog_nation", title, strings, null, nationIndex);
					views.container.requestFocus();
				}
			}
		});
		
		views.password.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					// The hint alert appears only while the password field is empty, so it shows
					// on first focus but not once something has been typed.
					if (StringUtils.isNullOrEmpty(views.password.getText().toString()))
					{
						getBaseActivity().showAlert(StringIds.profile_enter_password_hint_title, StringIds.profile_enter_password_hint_message, "profile_enter_password_hint");
					}
				}
			}
		});
		
		String acceptText = getString(StringIds.profile_terms_accept_label);
		String termsText = getString(StringIds.profile_terms_label);
		int index = acceptText.indexOf(termsText);
		int endIndex = index + termsText.length();
		SpannableString spanner = new SpannableString(acceptText);
		spanner.setSpan(new ForegroundColorSpan(getResources().getColor(ColorResources.primaryButtonColor)), index, endIndex, 0);
		spanner.setSpan(new UnderlineSpan(), index, endIndex, 0);
		spanner.setSpan(new StyleSpan(Typeface.BOLD), index, endIndex, 0);
		views.termsLabel.setText(spanner);
		
		views.termsLabel.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View view)
			{
				String title = getString(StringIds.profile_terms_label);
				// The remote terms URL carries a [lang] placeholder, replaced with the app's API
				// language string before the page opens in WebViewActivity without the navigation
				// drawer.
				String url = RemoteConfigHelper.getRemoteString("UL_REG_TERMS_URL").replace("[lang]", getString(StringIds.app_language_api));
				Intent intent = new Intent(getBaseActivity(), WebViewActivity.class);
				intent.putExtra("dk.jaldedex.title", title);
				intent.putExtra("dk.jaldedex.url_string", url);
				intent.putExtra("android.intent.extra.TITLE", title);
				intent.putExtra("dk.jaldedex.navigation.drawer", false);
				startActivity(intent);
				getBaseActivity().overridePendingTransition(AnimRes.fade_in, AnimRes.hold);
			}
		});

		views.createButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				AnalyticsTracker.logSelectItem("profile_create", "profile_create", ((Button)view).getText().toString());
				// Checks run in a fixed order and only the first failure is reported; field stays
				// null only when every check passes.
				int error = 0;
				BLEditText field = null;
				String context = "";

				if (views.firstName.length() < 1)
				{
					error = StringIds.profile_validation_error_name;
					field = views.firstName;
					context = "profile_validation_error_name";
				}
				else if (views.lastName.length() < 1)
				{
					error = StringIds.profile_validation_error_name;
					field = views.lastName;
					context = "profile_validation_error_name";
				}
				else if (StringUtils.isNullOrEmpty(getGenderCode(views.gender.getText().toString())))
				{
					error = StringIds.profile_validation_error_gender;
					field = views.gender;
					context = "profile_validation_error_gender";
				}
				else if (views.dateOfBirth.length() < 1)
				{
					error = StringIds.profile_validation_error_date;
					field = views.dateOfBirth;
					context = "profile_validation_error_date";
				}
				else
				{
					// age in whole years, one less while this year's birthday is still ahead
					Date bdate = dateOfBirthCalendar.getTime();
					Date today = new Date();
					int thisMonth = DateUtils.monthOf(today);
					int birthMonth = DateUtils.monthOf(bdate);
					// E.g. birth month 3 day 15, today month 3 day 10, years 18 apart: same month
					// but the day is not yet reached, so age is 17 and the form is rejected; from
					// day 15 on it is 18.
					boolean pastBirthMonth = thisMonth > birthMonth;
					boolean birthdayInMonthReached = thisMonth == birthMonth && DateUtils.dayOfMonth(today) >= DateUtils.dayOfMonth(bdate);
					int age = DateUtils.yearOf(today) - DateUtils.yearOf(bdate);
					if (!(pastBirthMonth || birthdayInMonthReached))
					{
						age -= 1;
					}
					if (age < 18)
					{
						error = StringIds.profile_validation_error_min_date;
						field = views.dateOfBirth;
						context = "profile_validation_error_min_date";
					}
					else if (!isValidEmail(views.email.getText().toString()))
					{
						error = StringIds.profile_validation_error_email;
						field = views.email;
						context = "profile_validation_error_email";
					}
					else if (!views.password.getText().toString().matches("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[a-zA-Z\\d]{8,}$"))
					{
						error = StringIds.profile_validation_error_password_create;
						field = views.password;
						context = "profile_validation_error_password_create";
					}
					else if (!views.passwordConfirm.getText().toString().equals(views.password.getText().toString()))
					{
						error = StringIds.profile_validation_error_password_confirm;
						field = views.passwordConfirm;
						context = "profile_validation_error_password_confirm";
					}
				}
				
				if (field == null)
				{
					// The terms box is checked last, after all field checks, and reports through
					// an alert instead of a field error.
					if (!views.termsCheckBox.isChecked())
					{
						getBaseActivity().showAlert(getString(StringIds.profile_validation_error_title), getString(StringIds.profile_validation_error_terms), "profile_validation_error_terms");
						views.termsCheckBox.requestFocus();
						return;
					}
					// restartLoader with id 0 replaces any earlier loader under that id, so each
					// tap sends a fresh request built by onCreateLoader from the current form.
					LoaderManager.getInstance(getBaseActivity()).restartLoader(0, null, ProfileCreateFragment.this);
				}
				else
				{
					showValidationError(error, field, context);
				}				
			}
		});
		
		return rootView;
	}

	/**
	 * A null or incomplete profile is a failure. A loader message containing duplicate, ignoring
	 * case, gets the localized duplicate text, another message is shown as is, and no message gets
	 * the generic error. The progress shown by onCreateLoader is hidden in every case.
	 */
	@Override
	public void onLoadFinished(Loader<MemberProfile> loader, MemberProfile data)
	{
		if ((data == null) || !data.isComplete())
		{
			// The cast relies on onCreateLoader, which always returns a RegistrationLoader.
			String message = ((RegistrationLoader) loader).message;
			if (!StringUtils.isNullOrEmpty(message))
			{
				if (message.toLowerCase().contains("duplicate"))
				{
					getBaseActivity().showAlert(getString(StringIds.profile_login_error_title), getString(StringIds.profile_create_duplicate_message), "profile_login_error");
				}
				else
				{
					getBaseActivity().showAlert(getString(StringIds.profile_login_error_title), message, "profile_login_error");
				}
			}
			else
			{
				getBaseActivity().showAlert(getString(StringIds.profile_login_error_title), getString(StringIds.profile_create_error_message), "profile_login_error");
			}										
		}
		else
		{
			if (AnalyticsTracker.isEnabled(512))
			{
				Bundle bundle = new Bundle();
				bundle.putString("method", "email");
				AnalyticsTracker.analytics.logEvent("sign_up", bundle);
			}
			ProfileLoginActivity activity = (ProfileLoginActivity)getBaseActivity();
			String email = data.email;
			// The password is read back from the form, since only the email comes from the
			// returned profile.
			String password = views.password.getText().toString();
			// Switches to pager page 0, casts its fragment from instantiateItem to
			// ProfileLoginFragment and prefills its email and password so the user can sign in
			// after confirming the mail.
			activity.viewPager.setCurrentItem(0);
			ProfileLoginFragment loginFragment = (ProfileLoginFragment)activity.pagerAdapter.instantiateItem(activity.viewPager, 0);
			ProfileLoginFragment.LoginViews loginViews = loginFragment.views;
			loginViews.email.setText(email);
			loginViews.password.setText(password);
			loginFragment.getBaseActivity().showAlert(loginFragment.getString(StringIds.profile_mail_confirm_title), loginFragment.getString(StringIds.profile_mail_confirm_message), "profile_mail_confirm");
		}
		getBaseActivity().hideProgress(250);		
	}

	@Override
	public void onLoaderReset(Loader<MemberProfile> loader)
	{
		
	}

	/**
	 * Builds the registration request from the form as it is at call time and shows progress until
	 * onLoadFinished hides it. The password goes to the loader separately instead of on the
	 * profile, and country is the nation key shown in the field.
	 */
	@Override
	public Loader<MemberProfile> onCreateLoader(int id, Bundle args)
	{
		getBaseActivity().showProgress("");
		BaseActivity activity = getBaseActivity();
		MemberProfile profile = new MemberProfile();
		profile.firstName = views.firstName.getText().toString();
		profile.lastName = views.lastName.getText().toString();
		profile.sex = getGenderCode(views.gender.getText().toString());

		profile.birthDate = dateOfBirthCalendar.getTime();
		profile.country = views.nation.getText().toString();
		profile.email = views.email.getText().toString();
		String password = views.password.getText().toString();
		return new RegistrationLoader(activity, profile, password);		
	}
	
	/**
	 * Maps a shown gender name to its code through two parallel comma-separated remote lists: the
	 * name's position, matched ignoring case, picks the code at the same position. E.g. names A,B
	 * with codes x,y turn b into y. Returns null when no name matches or the code list is too
	 * short for that position.
	 */
	public final String getGenderCode(String genderName)
	{
		String[] names = getGenderNames();
		String codesString = RemoteConfigHelper.getRemoteString("BL_GENDER_CODES");
		String[] codes = codesString.split(",");

		if (names != null)
		{
			for (int i = 0; i < names.length; i++)
			{
				if (names[i].equalsIgnoreCase(genderName))
				{
					// index of the correct gender
					if (i < codes.length)
					{
						return codes[i];
					}
				}
			}
		}

		return null;
	}
	
	/**
	 * Splits the remote name list on commas without trimming, so spaces around commas stay part of
	 * each name; this order defines both the dialog rows and the code positions.
	 */
	public final String[] getGenderNames()
	{
		String namesString = RemoteConfigHelper.getRemoteString("BL_GENDER_NAMES");
		return namesString.split(",");
	}
}
