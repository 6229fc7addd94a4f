/*
 * Handles the year chosen in the birth-year dialog, checks it against the page's allowed range and
 * reports the outcome through a ResultCallback. On API 21 and later it first reads the picker's
 * year text field by reflection, so a year typed there can replace the year the dialog passes in.
 * A year inside the range is stored in the page's birthYear and the callback gets true. Otherwise
 * the callback gets false and birthYear is left as it was.
 */
package kr.co.sylatra.member.login;

import android.app.DatePickerDialog;
import android.os.Build;
import android.widget.DatePicker;
import android.widget.EditText;

import java.lang.reflect.Field;

import kr.co.sylatra.member.common.callback.ResultCallback;

class BirthDateSetListener implements DatePickerDialog.OnDateSetListener
{
    /**
     * The page supplies the allowed range through minBirthYear and maxBirthYear, and receives the
     * accepted year.
     */
    final LoginNameBirthPage page;
    private final ResultCallback callback;

    BirthDateSetListener(LoginNameBirthPage page, ResultCallback callback)
    {
        this.page = page;
        this.callback = callback;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        // API 21 이상에서는 연도 입력란(EditText)에 입력된 값을 직접 읽어 반영함
        if (Build.VERSION.SDK_INT >= 21)
        {
            try
            {
                // The delegate is looked up by field name on the view's own class; if no field has
                // that name the loop ends and the year argument stays as passed.
                Field[] datePickerDialogFields = view.getClass().getDeclaredFields();
                for (Field datePickerDialogField : datePickerDialogFields)
                {
                    if (datePickerDialogField.getName().equals("mDelegate"))
                    {
                        try
                        {
                            datePickerDialogField.setAccessible(true);
                            Object mDelegate = new Object();
                            mDelegate = datePickerDialogField.get(view);

                            Field[] fields = mDelegate.getClass().getDeclaredFields();
                            for (Field field : fields)
                            {
                                if (field.getName().equals("mYearSpinnerInput"))
                                {
                                    field.setAccessible(true);
                                    Object mYearSpinnerInput = new Object();
                                    mYearSpinnerInput = field.get(mDelegate);

                                    if (mYearSpinnerInput != null && mYearSpinnerInput instanceof EditText)
                                    {
                                        String yearText = ((EditText) mYearSpinnerInput).getText().toString();
                                        try {
                                            // Surrounding spaces are trimmed, so " 1985 " parses
                                            // as 1985; empty or non-numeric text throws and keeps
                                            // the dialog's year.
                                            int calcYear = Integer.parseInt(yearText.trim());
                                            // The typed year is used only inside the same range as
                                            // the final check: with minBirthYear 1899, a typed
                                            // 1899 is ignored and 1900 is taken.
                                            if (calcYear > page.minBirthYear && calcYear <= page.maxBirthYear)
                                                year = calcYear;
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                }
                            }
                            // Scanning stops once the delegate has been read; if reading it threw,
                            // the catch below lets the outer loop go on.
                            break;
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        // The lower bound is exclusive and the upper bound inclusive, so a stored year lies
        // between minBirthYear+1 and maxBirthYear.
        if (year <= page.minBirthYear || year > page.maxBirthYear)
            callback.onResult(false);
        else
        {
            page.birthYear = year;
            callback.onResult(true);
        }
    }
}
