/*
 * Signs an operator in by matching a typed card code against the operator list from the app
 * database. On view creation it starts a background thread with a MenuRunnable, wires the login
 * button and the keyboard Done action to submitCardCode, and lets a second button swap in the
 * password login fragment. A match becomes the current user and goes to the host MenuActivity to
 * choose a document type, and any failure shows an error alert.
 */
package pl.com.galnolix.android.inventapp.ui.operator;

import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;

import unnamed.MenuRunnable;
import unnamed.Operator;

public class LoginCardCodeFragment extends Fragment {

    private EditText    cardCodeField;

    //Metody
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_codecard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast requires the host activity to be a MenuActivity.
        new Thread(new MenuRunnable((MenuActivity) getActivity(), 0)).start();

        cardCodeField = (EditText) view.findViewById(R.id.login_edCodeCard);
        
        final Button byPassword = (Button) view.findViewById(R.id.login_btnByPassword);

        final Button login  = (Button) view.findViewById(R.id.loginCodeCard_btnLogin);
        login.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                submitCardCode();
            }
        });
               
        byPassword.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
            	if( LoginCardCodeFragment.this.getActivity()!=null )
            		LoginCardCodeFragment.this.getActivity()
                               .getSupportFragmentManager()
                               .beginTransaction()
                               .setCustomAnimations(R.anim.fadein, R.anim.fadeout)
                               .replace(R.id.menu_main_layout, new LoginPwdFragment())
                               .commit();
            }
        });
        cardCodeField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				 // Only the Done action submits, and other actions return false so the default
				 // handling still runs.
				 if (actionId == EditorInfo.IME_ACTION_DONE) {
					 submitCardCode();
					 handled = true;
				 }
				return handled;
			}
        });
        
        // Plain text input masked like a password, so the code can hold letters but is not shown
        // on screen.
        cardCodeField.setInputType(InputType.TYPE_CLASS_TEXT);
        cardCodeField.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
    
	private void submitCardCode() {
		try {
			Operator emp = null;
			// Scans every operator, and if several share the code, the last one in the list wins.
			for (Object item : TAppInvent.getInstance().database.getOperators(true).items)
				if (cardCodeField.getText().toString().equals(((Operator) item).idCardCode))
					emp = (Operator) item;
			// Rejects both no match and empty input, because an operator with an empty card code
			// would otherwise match empty text. The message thrown here becomes the alert text.
			if( !(emp!=null && !cardCodeField.getText().toString().isEmpty()) ) throw new Exception( this.getString(R.string.fragment_login_badCardCode) );
			TAppInvent.getInstance().setCurrentUser(emp);
			if( LoginCardCodeFragment.this.getActivity() instanceof MenuActivity ) ((MenuActivity)LoginCardCodeFragment.this.getActivity()).chooseDocumentType(emp);
		}
		catch (Exception e) {
			// Also shows the message of any other exception from the lookup or the login steps.
			TAppInvent.notifier.showAlert( getActivity(), getString(R.string.alertUi_error), e.getMessage() );
		}

		// Runs after success and failure alike, leaving the field empty and focused for the next
		// code.
		cardCodeField.getText().clear();
		cardCodeField.requestFocus();
	}
}
