/*
 * Binds two empty EditTexts and a Button through FormValidator, then changes one field at a time
 * and reads the button's state after each change, with no looper run in between, so the button
 * must follow each edit at once.
 */
package app.validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The forms' submit button follows FormValidator: enabled only while every bound field holds text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormValidatorTest {

    @Test
    public void buttonIsEnabledOnlyWhileEveryFieldIsFilled() {
        Application app = RuntimeEnvironment.getApplication();
        EditText phone = new EditText(app);
        EditText code = new EditText(app);
        Button next = new Button(app);
        ArrayList<TextView> fields = new ArrayList<>();
        fields.add(phone);
        fields.add(code);
        // Third argument left null; the check depends only on the two fields and the button.
        FormValidator.INSTANCE.bindValidation(fields, next, null);

        // Only one of the two fields holds text, so the button stays disabled.
        phone.setText("9171234567");
        assertFalse(next.isEnabled());
        code.setText("123456");
        assertTrue(next.isEnabled());
        // Emptying a field that was filled disables the button again, so the check is redone on
        // each edit, not only once.
        phone.setText("");
        assertFalse(next.isEnabled());
    }
}
