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

import androidx.fragment.app.c_2;

import pl.com.galnolix.android.data.model.Employee;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;

/**
 * Login by card code, with a switch to password login.
 */
public class LoginCardCodeFragment extends c_2 {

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

        ((MenuActivity)getActivity()).prepareLoginScreen();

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
            	// getActivity() is null once the fragment is detached, and the switch is then
            	// skipped.
            	if( LoginCardCodeFragment.this.getActivity()!=null )
            		LoginCardCodeFragment.this.getActivity()
                               .getSupportFragmentManager()
                               .a()
                               .a(R.anim.fadein, R.anim.fadeout)
                               .b(R.id.content_frame, new LoginPwdFragment())
                               .b();
            }
        });
        cardCodeField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				 // Only the Done action submits; other actions return false so default handling
				 // goes on.
				 if (actionId == EditorInfo.IME_ACTION_DONE) {
					 submitCardCode();
					 handled = true;
				 }
				return handled;
			}
        });
        
        // Input stays plain text while the characters are masked as in a password field.
        cardCodeField.setInputType(InputType.TYPE_CLASS_TEXT);
        cardCodeField.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
    
	private void submitCardCode() {
		try {
			// An empty entry is rejected even when an employee matches it.
			Employee emp = TAppInvent.getApp().getDataModule().getEmployees(false, true, false).findByCardCode( cardCodeField.getText().toString() );
			if( !(emp!=null && !cardCodeField.getText().toString().isEmpty()) ) throw new Exception( this.getString(R.string.fragment_login_badCardCode) );
			TAppInvent.getApp().setLoggedEmployee(emp);
			// Only a MenuActivity host is told about the login.
			if( LoginCardCodeFragment.this.getActivity() instanceof MenuActivity ) ((MenuActivity)LoginCardCodeFragment.this.getActivity()).onLoggedIn(emp);
		}
		catch (Exception e) {
			// Any failure, including the lookup itself, ends in an error alert showing the
			// exception message.
			TAppInvent.getAlertUi().showAlert( getActivity(), getString(R.string.alertUi_error), e.getMessage() );
		}

		// Runs after success and failure alike, so the code never stays in the field and the next
		// one can be typed.
		cardCodeField.getText().clear();
		cardCodeField.requestFocus();
	}
}
