/*
 * Shows a dial pad over a themed background, builds a number from key presses, and filters a
 * contact list by what has been entered. Each key click appends to typedNumber, and refreshInput
 * copies it into numberInput, whose TextWatcher passes the text to the search adapter's filter.
 * ContactLoaderTask fills the contacts list that the adapter shares. applyTheme reads background,
 * tint, opacity and key style from AppPreferences on view creation and on each resume. A call
 * starts through startCall, either from the call key or from a tapped contact, and the click sound
 * player lasts from onCreateView to onDestroyView.
 */
package app.dialer.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import adapters.ContactDetailsAdapter;
import fennedor.photo.phone.dialer.R;
import listeners.ContactClickListener;
import models.Contact;
import utils.AppPreferences;
import utils.SelectionState;

public class DialpadFragment extends Fragment implements ContactClickListener,
        View.OnClickListener {
    EditText numberInput;
    ImageView callButton, backspaceButton;
    ImageView digitImage0, digitImage1, digitImage2, digitImage3, digitImage4, digitImage5, digitImage6, digitImage7, digitImage8, digitImage9,
            starImage, hashImage;

    public TextView digitText0, digitText1, digitText2, digitText3, digitText4, digitText5, digitText6, digitText7, digitText8, digitText9,
            hashText, starText;
    ImageView backgroundImage, overlayImage;
    private List<Contact> contacts = new ArrayList<>();
    private ContactDetailsAdapter searchAdapter;
    private RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView emptyView;
    /**
     * Starts as white and is applied once in bindViews, then replaced by the saved overlay color
     * when applyTheme runs.
     */
    int tintColor = Color.WHITE;
    /**
     * One Animation instance is shared by the call and backspace buttons. Each press replaces its
     * listener, so only the most recently set listener receives onAnimationEnd.
     */
    public Animation clickAnimation;
    AppPreferences preferences;
    /**
     * Created in onCreateView for each new view and released in onDestroyView.
     */
    MediaPlayer clickSound = null;

    /**
     * The number built from key presses. refreshInput writes it into the text field, and backspace
     * copies the shortened field text back into it so the two stay equal.
     */
    String typedNumber = "";

    public DialpadFragment() {
    }

    @Override
    public void onContactClick(String name, String number) {
        // A tapped search result replaces whatever was typed and is dialled immediately.
        typedNumber = number;
        startCall();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dialpad, container, false);

        // The animation and preferences are loaded before bindViews, which uses preferences to set
        // the overlay alpha and attaches listeners that use clickAnimation.
        clickAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.jump);

        preferences = AppPreferences.getInstance(getActivity());

        bindViews(view);

        recyclerView = view.findViewById(R.id.recycler_view);

        // Bound before the loader starts, because execute() runs onPreExecute synchronously and
        // that method shows the progress bar.
        progressBar = view.findViewById(R.id.progress);
        emptyView = view.findViewById(R.id.tvempty);

        // load contacts in separate thread
        new ContactLoaderTask().execute();

        // apply theme
        applyTheme();

        // MediaPlayer.create returns an already prepared player, so refreshInput can call start()
        // on it without a prepare step.
        clickSound = MediaPlayer.create(getActivity(), R.raw.buttonclick);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // The adapter receives the contacts list itself, so the loader's in-place fill followed by
        // notifyDataSetChanged is what makes the results visible.
        searchAdapter = new ContactDetailsAdapter(getActivity(), contacts, this);
        recyclerView.setAdapter(searchAdapter);

        return view;
    }

    /**
     * Finds the keypad views and routes the call key, the twelve digit frames, the text field and
     * the backspace button into this fragment's onClick. It also installs the search watcher and
     * the long-press clear on backspace, and applies the initial overlay color and alpha.
     */
    private void bindViews(View view) {
        numberInput = view.findViewById(R.id.edtinput);

        backspaceButton = view.findViewById(R.id.imgbackspace);
        backgroundImage = view.findViewById(R.id.imgbg);
        overlayImage = view.findViewById(R.id.imgopacity);

        digitText0 = view.findViewById(R.id.txt_0);
        digitText1 = view.findViewById(R.id.txt_1);
        digitText2 = view.findViewById(R.id.txt_2);
        digitText3 = view.findViewById(R.id.txt_3);
        digitText4 = view.findViewById(R.id.txt_4);
        digitText5 = view.findViewById(R.id.txt_5);
        digitText6 = view.findViewById(R.id.txt_6);
        digitText7 = view.findViewById(R.id.txt_7);
        digitText8 = view.findViewById(R.id.txt_8);
        digitText9 = view.findViewById(R.id.txt_9);
        starText = view.findViewById(R.id.txt_star);
        hashText = view.findViewById(R.id.txt_hash);

        digitImage0 = view.findViewById(R.id.img_0);
        digitImage1 = view.findViewById(R.id.img_1);
        digitImage2 = view.findViewById(R.id.img_2);
        digitImage3 = view.findViewById(R.id.img_3);
        digitImage4 = view.findViewById(R.id.img_4);
        digitImage5 = view.findViewById(R.id.img_5);
        digitImage6 = view.findViewById(R.id.img_6);
        digitImage7 = view.findViewById(R.id.img_7);
        digitImage8 = view.findViewById(R.id.img_8);
        digitImage9 = view.findViewById(R.id.img_9);
        hashImage = view.findViewById(R.id.img_hash);
        starImage = view.findViewById(R.id.img_star);

        // Keypad call
        callButton = view.findViewById(R.id.img_keypad_call);
        callButton.setOnClickListener(this);

        view.findViewById(R.id.fl_0).setOnClickListener(this);
        view.findViewById(R.id.fl_1).setOnClickListener(this);
        view.findViewById(R.id.fl_2).setOnClickListener(this);
        view.findViewById(R.id.fl_3).setOnClickListener(this);
        view.findViewById(R.id.fl_4).setOnClickListener(this);
        view.findViewById(R.id.fl_5).setOnClickListener(this);
        view.findViewById(R.id.fl_6).setOnClickListener(this);
        view.findViewById(R.id.fl_7).setOnClickListener(this);
        view.findViewById(R.id.fl_8).setOnClickListener(this);
        view.findViewById(R.id.fl_9).setOnClickListener(this);
        view.findViewById(R.id.fl_star).setOnClickListener(this);
        view.findViewById(R.id.fl_hash).setOnClickListener(this);

        // Puts the caret at the start and gives the field focus, so text changes go to this field.
        numberInput.setSelection(0);
        numberInput.requestFocus();

        // Every text change, including the setText calls made by refreshInput and by backspace,
        // runs the adapter filter on the field's full text. The null check covers changes that
        // arrive before onCreateView has assigned searchAdapter.
        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (searchAdapter != null) {
                    searchAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // A long press clears both the field and typedNumber once the animation ends. Returning
        // true consumes the press, so the short-click backspace in onClick does not also run.
        backspaceButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                backspaceButton.startAnimation(clickAnimation);
                clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        numberInput.setText("");
                        typedNumber = "";
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                return true;
            }
        });

        numberInput.setOnClickListener(this);

        backspaceButton.setOnClickListener(this);

        overlayImage.setBackgroundColor(tintColor);
        // The opacity is stored as a string and parsed here; View.setAlpha expects 0 to 1, and a
        // non-numeric value makes parseFloat throw.
        overlayImage.setAlpha(Float.parseFloat(preferences.getOpacity()));

    }

    /**
     * Hides the soft keyboard using the window token of the view that currently has focus in the
     * activity.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Rewrites the field from typedNumber and moves the caret to the end. For example, pressing 2
     * after 1 gives the field "12" with the selection at 2. The click sound plays only if it is
     * enabled in preferences.
     */
    public void refreshInput() {
        numberInput.setText(typedNumber);
        numberInput.setSelection(numberInput.length());
        if (preferences.isKeySoundEnabled()) {
            clickSound.start();
        } else {
            Log.i("media player", "nothing to do");
        }
    }

    /**
     * Fills the shared contacts list in the background. onPostExecute then either shows the empty
     * view or tells the search adapter to redraw.
     */
    private class ContactLoaderTask extends AsyncTask<Void, Void, Void> {
        // Taken while the fragment is attached, so the query still runs if the user leaves first.
        private final ContentResolver resolver = getActivity().getContentResolver();

        @Override
        public Void doInBackground(Void... voids) {
            Uri contactUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            Cursor cursor = resolver.query(contactUri,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.PHOTO_ID
                    }, null, null,
                    ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);

            // The indexes follow the projection order: 0 name, 1 photo URI, 2 number, 3 photo id.
            if (cursor.moveToFirst()) {
                do {
                    String name = cursor.getString(0);
                    String number = cursor.getString(2);
                    String photoUri = cursor.getString(1);
                    long photoId = cursor.getLong(3);

                    Contact contact = new Contact();
                    contact.setName(name);
                    contact.setNumber(number);
                    contact.setPhotoUri(photoUri);
                    contact.setPhotoId(photoId);

                    contacts.add(contact);
                } while (cursor.moveToNext());
            }
            cursor.close();

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // hide progress bar
            progressBar.setVisibility(View.GONE);

            // check if contacts are available
            if (contacts.size() == 0) {
                // no contacts found, display empty view
                emptyView.setVisibility(View.VISIBLE);
            } else {
                // contacts found, hide empty view
                emptyView.setVisibility(View.GONE);
                // The filter is not reapplied here, so any text already typed stays unfiltered
                // against the new rows until the text changes again.
                searchAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPreExecute() {
            // Clearing on the main thread before doInBackground starts keeps rows from an earlier
            // run from being duplicated.
            super.onPreExecute();
            // clear contacts list
            contacts.clear();

            // show progress bar
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Digit, star and hash keys take effect at once,
        // while call and backspace act only after the jump animation ends.
        switch (v.getId()) {
            case R.id.img_keypad_call:
                callButton.startAnimation(clickAnimation);
                clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        refreshInput();
                        // refreshInput runs first, so the field and the click sound update even
                        // when nothing is dialled. With an empty typedNumber no call starts.
                        if (typedNumber.length() > 0) {
                            startCall();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                break;

            case R.id.fl_0:
                // Appending then refreshing also triggers the TextWatcher, so the contact list
                // narrows with each key.
                typedNumber += "0";
                refreshInput();
                break;

            case R.id.fl_1:
                typedNumber += "1";
                refreshInput();
                break;

            case R.id.fl_2:
                typedNumber += "2";
                refreshInput();
                break;

            case R.id.fl_3:
                typedNumber += "3";
                refreshInput();
                break;

            case R.id.fl_4:
                typedNumber += "4";
                refreshInput();
                break;

            case R.id.fl_5:
                typedNumber += "5";
                refreshInput();
                break;

            case R.id.fl_6:
                typedNumber += "6";
                refreshInput();
                break;

            case R.id.fl_7:
                typedNumber += "7";
                refreshInput();
                break;

            case R.id.fl_8:
                typedNumber += "8";
                refreshInput();
                break;

            case R.id.fl_9:
                typedNumber += "9";
                refreshInput();
                break;

            case R.id.fl_hash:
                typedNumber += "#";
                refreshInput();
                break;

            case R.id.fl_star:
                typedNumber += "*";
                refreshInput();
                break;

            case R.id.imgbackspace:
                backspaceButton.startAnimation(clickAnimation);
                clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Reads the field rather than typedNumber, removes its last character and
                        // writes the result to both. For example, "123" becomes "12" with the
                        // caret at 2. When the field is already empty, refreshInput re-sets it and
                        // plays the click.
                        String n = numberInput.getText().toString();

                        if (n.length() > 0) {
                            n = n.substring(0, n.length() - 1);
                            numberInput.setText(n);
                            typedNumber = n;
                            numberInput.setSelection(numberInput.length());
                        } else {
                            refreshInput();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * Dials typedNumber as a tel: URI. ACTION_CALL places the call directly and needs the
     * CALL_PHONE permission at run time.
     */
    public void startCall() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.fromParts("tel", typedNumber, null));
        startActivity(intent);

    }

    @Override
    public void onResume() {
        // Re-applying the theme on resume picks up background, tint, opacity or key style changes
        // saved while the fragment was not showing.
        super.onResume();
        applyTheme();
        // hide keyboard
        hideKeyboard(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView creates a new player for the next view.
        if (clickSound != null) {
            clickSound.release();
        }
    }

    /**
     * The theme index indexes both keyImages and keyTextColors, so it must be in
     * range for both arrays, and they must list styles in the same order.
     */
    public void applyTheme() {

        // A non-empty saved path is decoded through SelectionState.loadBitmap and used as the
        // background; a null or empty path falls back to default_bg.
        if (preferences.getBackgroundPath() != null && !preferences.getBackgroundPath().isEmpty()) {
            backgroundImage.setBackgroundDrawable(new BitmapDrawable(getResources(), SelectionState.loadBitmap(preferences.getBackgroundPath())));
        } else {
            backgroundImage.setBackgroundResource(R.drawable.default_bg);
        }
        // tintColor is kept in step with the preference so the field holds the color currently on
        // the overlay.
        tintColor = preferences.getOverlayColor();
        overlayImage.setBackgroundColor(tintColor);
        overlayImage.setAlpha(Float.parseFloat(preferences.getOpacity()));

        // apply keypad color
        digitImage0.setImageResource(SelectionState.keyImages[preferences.getThemeIndex()]);
        // All twelve keys, 0 to 9 plus star and hash, get the same key drawable for the current
        // theme index.
        digitImage1.setImageResource(SelectionState.keyImages[preferences.getThemeIndex()]);
        digitImage2.setImageResource(SelectionState.keyImages[preferences.getThemeIndex()]);
        digitImage3.setImageResource(SelectionState.keyImages[preferences.getThemeIndex()]);
        digitImage4.setImageResource(SelectionState.keyImages[preferences.getThemeIndex()]);
        digitImage5.setImageResource(SelectionState.keyImages[preferences.getThemeIndex()]);
        digitImage6.setImageResource(SelectionState.keyImages[preferences.getThemeIndex()]);
        digitImage7.setImageResource(SelectionState.keyImages[preferences.getThemeIndex()]);
        digitImage8.setImageResource(SelectionState.keyImages[preferences.getThemeIndex()]);
        digitImage9.setImageResource(SelectionState.keyImages[preferences.getThemeIndex()]);
        starImage.setImageResource(SelectionState.keyImages[preferences.getThemeIndex()]);
        hashImage.setImageResource(SelectionState.keyImages[preferences.getThemeIndex()]);

        // apply keypad text color
        digitText0.setTextColor(getResources().getColor(SelectionState.keyTextColors[preferences.getThemeIndex()]));
        // keyTextColors holds color resource ids, resolved to actual colors through
        // getResources().getColor for each key label.
        digitText1.setTextColor(getResources().getColor(SelectionState.keyTextColors[preferences.getThemeIndex()]));
        digitText2.setTextColor(getResources().getColor(SelectionState.keyTextColors[preferences.getThemeIndex()]));
        digitText3.setTextColor(getResources().getColor(SelectionState.keyTextColors[preferences.getThemeIndex()]));
        digitText4.setTextColor(getResources().getColor(SelectionState.keyTextColors[preferences.getThemeIndex()]));
        digitText5.setTextColor(getResources().getColor(SelectionState.keyTextColors[preferences.getThemeIndex()]));
        digitText6.setTextColor(getResources().getColor(SelectionState.keyTextColors[preferences.getThemeIndex()]));
        digitText7.setTextColor(getResources().getColor(SelectionState.keyTextColors[preferences.getThemeIndex()]));
        digitText8.setTextColor(getResources().getColor(SelectionState.keyTextColors[preferences.getThemeIndex()]));
        digitText9.setTextColor(getResources().getColor(SelectionState.keyTextColors[preferences.getThemeIndex()]));
        hashText.setTextColor(getResources().getColor(SelectionState.keyTextColors[preferences.getThemeIndex()]));
        starText.setTextColor(getResources().getColor(SelectionState.keyTextColors[preferences.getThemeIndex()]));
    }

}
