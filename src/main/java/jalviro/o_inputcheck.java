package jalviro;

import android.app.Activity;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

/**
 * Sets an input box up for the kind of value it takes. Type 3 is a password: typed characters
 * are hidden.
 */
public class o_inputcheck {
	public void p_inputcheck(Activity a_activity,EditText a_edittext,int a_type){
		if (a_type==3){
			a_edittext.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			a_edittext.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}
}
