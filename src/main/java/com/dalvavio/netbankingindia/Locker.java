/*
 * Runs a four-digit PIN lock screen that creates a PIN, checks it at login, changes it, or resets
 * it through a security answer. The mode lives in three flags, login, forget and change; all three
 * false means creation. onCreate picks login when a PIN is already stored in the "pinsetting"
 * preferences and creation otherwise. Digit taps reach onLocker, which feeds addPIN; that fills
 * four digit slots, ticks one radio button per digit and acts when the fourth arrives. The submit
 * listener handles the security answer text, and after storing a new PIN it restarts Locker so
 * onCreate reopens in login mode.
 */
package com.dalvavio.netbankingindia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Locker extends AppCompatActivity
{
   
    /**
     * The keypad area, the button row and the security-answer panel; modes switch between them by
     * visibility.
     */
    LinearLayout locker,buttons,securityquestion;
    /**
     * Four radio buttons used as entry dots, one per PIN digit, checked as each digit is filled.
     */
    RadioButton rbA,rbB,rbC,rbD;
    TextView title;
    Button submit,forgetbtn;
    TextView subtitle,changePIN,skip;
    EditText answer;
    SharedPreferences spPIN;
    /**
     * setup holds the joined digits of the current entry. During creation it also gets an extra
     * "a" after the first entry, so setupLogin moves to its confirmation branch. setup1 holds the
     * confirmation entry, and first keeps the first entry to compare against and to save.
     */
    String setup = "",setup1 = "",first="";
    /**
     * Mode flags. Each mode method assigns all three together so at most one is true, and none
     * true means PIN creation.
     */
    boolean login = false, forget = false, change = false;
    /**
     * Digit slots filled in order A to D and emptied in reverse by removePIN; an empty string
     * marks a free slot.
     */
    String digitA = "",digitB = "",digitC = "",digitD = "";
    /**
     * PIN read from "mypin" in onCreate; empty when none has been stored.
     */
    String savedPIN = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locker);

        rbA = findViewById(R.id.rbA);
        rbB = findViewById(R.id.rbB);
        rbC = findViewById(R.id.rbC);
        rbD = findViewById(R.id.rbD);
        title = findViewById(R.id.title);

        securityquestion = findViewById(R.id.securityquestion);
        locker = findViewById(R.id.locker);
        buttons = findViewById(R.id.buttons);
        submit = findViewById(R.id.submit);
        forgetbtn = findViewById(R.id.forget);
        subtitle = findViewById(R.id.subtitle);
        answer = findViewById(R.id.answer);
        changePIN = findViewById(R.id.changePIN);
        skip = findViewById(R.id.skip);


            SharedPreferences sharedPreferences = getSharedPreferences("pinsetting", MODE_PRIVATE);

            savedPIN = sharedPreferences.getString("mypin", "");

            // No stored PIN: start in creation mode and offer Skip. Forget is hidden with
            // INVISIBLE so it keeps its place in the layout, while Change PIN is removed with
            // GONE.
            if (savedPIN.isEmpty()) {
                setupLocker();
                changePIN.setVisibility(View.GONE);
                skip.setVisibility(View.VISIBLE);
                forgetbtn.setVisibility(View.INVISIBLE);

            } else {
                // Stored PIN: digits typed from now on are checked against savedPIN in addPIN.
                login = true;
                title.setText(getResources().getString(R.string.enteryourpin));
                changePIN.setVisibility(View.VISIBLE);
                skip.setVisibility(View.GONE);
            }




        submit.setOnClickListener(v -> {
            // Empty answers are rejected first, then answers of one or two characters; three or
            // more characters are needed to go on.
            if(answer.getText().toString().length()>0)
            {
                if(answer.getText().toString().length()>2)
                {
                    // Forget mode: a match with the stored "scolor" answer drops into creation
                    // mode so a new PIN can be set. A mismatch clears the field and lets the user
                    // try again.
                    if(forget && !change && !login)
                {
                    if(getSharedPreferences("pinsetting", MODE_PRIVATE).getString("scolor","").equals(answer.getText().toString()))
                    {
                        setupLocker();
                        answer.setText("");
                    }
                    else
                    {
                        answer.setText("");
                        Toast.makeText(Locker.this, getResources().getString(R.string.wronganswer), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                    {
                   if(forget || change || login)
                {
                    spPIN = getSharedPreferences("pinsetting", MODE_PRIVATE);
                    SharedPreferences.Editor edit = spPIN.edit();
                    edit.putString("scolor",answer.getText().toString());
                    edit.putBoolean("locked",true);
                    edit.apply();
                    Toast.makeText(Locker.this, getResources().getString(R.string.wronganswer), Toast.LENGTH_SHORT).show();
                    Utils.setIBScreenAnalytics("wrongPIN","_",getApplicationContext());
                    answer.setText("");
                    startActivity(new Intent(getApplicationContext(),Locker.class));
                    finish();
                }
                else
                {
                    // In setup mode the answer becomes the security answer, stored with the new
                    // PIN. Restarting Locker makes onCreate find the saved PIN and open in login
                    // mode.
                    spPIN = getSharedPreferences("pinsetting", MODE_PRIVATE);
                    SharedPreferences.Editor edit = spPIN.edit();
                    edit.putString("mypin",first);
                    edit.putString("scolor",answer.getText().toString());
                    edit.putBoolean("locked",true);
                    edit.apply();
                    Toast.makeText(Locker.this, getResources().getString(R.string.pinaddedsuccessfully), Toast.LENGTH_SHORT).show();
                    Utils.setIBScreenAnalytics("newPINAdded","_",getApplicationContext());
                    answer.setText("");
                    // finish() after starting the new instance leaves a single Locker in the back
                    // stack.
                    startActivity(new Intent(getApplicationContext(),Locker.class));
                    finish();

                }
            }
        }
                else
                {
                    Utils.setIBScreenAnalytics("enterValidColor","_",getApplicationContext());
                    Toast.makeText(Locker.this, getResources().getString(R.string.entervalidname), Toast.LENGTH_SHORT).show();
                }
        }
        else
        {
            Toast.makeText(Locker.this, getResources().getString(R.string.pleaseentercolorname), Toast.LENGTH_SHORT).show();
        }
        });
    }

    /**
     * Switches to creation mode: clears all flags, shows the keypad instead of the answer panel,
     * and empties the digits and dots. It does not clear setup, setup1 or first. Example: after a
     * correct old PIN in change mode, setup holds those four digits, which still passes
     * setupLogin's length check of at most four, so entry restarts at the first-entry branch.
     */
    private void setupLocker()
    {
        forget=false;login=false;change=false;
        securityquestion.setVisibility(View.GONE);
        buttons.setVisibility(View.VISIBLE);
        locker.setVisibility(View.VISIBLE);
        title.setText(getResources().getString(R.string.enterpin));
        variablesReset();
        radioButtonReset();
    }

    /**
     * Single click handler for the keypad and text buttons, dispatching on the tapped view's id.
     * Digit keys go to addPIN as one-character strings, back goes to removePIN, and the text
     * buttons start change, forget or skip. Change and forget also hide the Change PIN button so
     * it cannot be pressed again mid-flow.
     */
    public void onLocker(View view)
    {
        switch (view.getId())
        {
            case R.id.one:
                addPIN("1");
                break;
            case R.id.two:
                addPIN("2");
                break;
            case R.id.three:
                addPIN("3");
                break;
            case R.id.four:
                addPIN("4");
                break;
            case R.id.five:
                addPIN("5");
                break;
            case R.id.six:
                addPIN("6");
                break;
            case R.id.seven:
                addPIN("7");
                break;
            case R.id.eight:
                addPIN("8");
                break;
            case R.id.nine:
                addPIN("9");
                break;
            case R.id.zero:
                addPIN("0");
                break;
            case R.id.back:
                removePIN();
                break;
            case R.id.changePIN:
                changemyPIN();
                changePIN.setVisibility(View.GONE);
                break;
            case R.id.forget:
                forgetPwSetup();
                changePIN.setVisibility(View.GONE);
                break;
            case R.id.skip:
                // Skip opens Dashboard without storing any PIN.
                callDashboard();
                break;
        }
    }

    /**
     * Starts Dashboard with NO_HISTORY but does not finish Locker, so Locker remains underneath it
     * in the task.
     */
    private void callDashboard() {

            Intent intent = new Intent(getApplicationContext(), Dashboard.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
    }

    /**
     * Change mode: the next four digits are compared with savedPIN as the old PIN before creation
     * mode is entered.
     */
    private void changemyPIN() {
        Utils.setIBScreenAnalytics("changePIN","_",getApplicationContext());
        login=false;forget=false;change=true;
        title.setText(getResources().getString(R.string.enteroldpin));
        variablesReset();
        radioButtonReset();

    }

    /**
     * Forget mode: hides the keypad, shows the answer panel with an empty title, focuses the
     * answer field and raises the keyboard. Digit taps are ignored in this mode because addPIN has
     * no branch for it.
     */
    private void forgetPwSetup()
    {
        login=false;forget=true;change=false;

        locker.setVisibility(View.GONE);
        buttons.setVisibility(View.GONE);
        securityquestion.setVisibility(View.VISIBLE);

        title.setText("");
        answer.requestFocus();
        showKeyboard();
        variablesReset();
        radioButtonReset();

    }

    /**
     * Empties the highest filled slot and unticks its dot, checking D, then C, then B, otherwise
     * A. Example: with 1, 2 and 3 entered, one press clears digitC and rbC. With every slot empty
     * it just sets digitA to the empty string again. setup and setup1 are not touched.
     */
    private void removePIN() {

        if(digitD.isEmpty()){
            if(digitC.isEmpty()){
                if(digitB.isEmpty())
                {
                    if(digitD.isEmpty()){
                        digitA = "";
                        rbA.setChecked(false);
                    }
                }
                else
                {
                    digitB = "";
                    rbB.setChecked(false);
                }
            }
            else
            {
                digitC = "";
                rbC.setChecked(false);
            }
        }
        else
        {
            digitD = "";
            rbD.setChecked(false);
        }

    }

    /**
     * Routes a digit by mode. Login fills the slots and, on the fourth, compares the joined PIN
     * with savedPIN. Creation hands the digit to setupLogin, and change fills the slots and checks
     * the old PIN. In every mode a digit arriving while all four slots are filled is ignored.
     */
    private void addPIN(String value)
    {
        if(login && !forget && !change)
        {
            if(digitA.isEmpty())
            {
                digitA = value;
                rbA.setChecked(true);
            }
            else
            {
                if(digitB.isEmpty())
                {
                    digitB = value;
                    rbB.setChecked(true);
                }
                else
                {
                    if(digitC.isEmpty())
                    {
                        digitC = value;
                        rbC.setChecked(true);
                    }
                    else
                    {
                        if(digitD.isEmpty())
                        {
                            digitD = value;
                            rbD.setChecked(true);
                            // Example: taps 4, 0, 0, 7 give setup "4007", and Dashboard opens only
                            // if savedPIN is exactly that string.
                            setup = digitA+digitB+digitC+digitD;
                            if(savedPIN.equals(setup))
                            {
                                Utils.setIBScreenAnalytics("correctPIN","_",getApplicationContext());
                                callDashboard();
                            }
                            else
                            {
                                // A wrong PIN clears the entry, so the next digit starts again at
                                // slot A.
                                setup = "";
                                variablesReset();
                                Toast.makeText(Locker.this, getResources().getString(R.string.wrongpin), Toast.LENGTH_SHORT).show();
                                radioButtonReset();
                            }
                        }
                    }
                }
            }

        }
        else
        {

            if(!forget && !login && !change)
            {
                setupLogin(value);

            }
            else if(!forget && !login && change)
            {
                if(digitA.isEmpty())
                {
                    digitA = value;
                    rbA.setChecked(true);
                }
                else
                {
                   if(digitB.isEmpty())
                   {
                       digitB = value;
                       rbB.setChecked(true);
                   }
                   else
                   {
                       if(digitC.isEmpty())
                       {
                           digitC = value;
                           rbC.setChecked(true);
                       }
                       else
                       {
                           if(digitD.isEmpty())
                           {
                               digitD = value;
                               rbD.setChecked(true);
                               setup = digitA+digitB+digitC+digitD;
                               // A correct old PIN switches to creation mode; a wrong one
                               // re-enters change mode with a cleared entry.
                               if(savedPIN.equals(setup))
                                {
                                   setupLocker();
                                }
                                else
                                {
                                    setup = "";
                                    changemyPIN();
                                    variablesReset();
                                    Toast.makeText(Locker.this, getResources().getString(R.string.wrongoldpin), Toast.LENGTH_SHORT).show();
                                    radioButtonReset();
                                }
                           }
                       }
                   }
                }
            }
        }


    }

    /**
     * Creation needs the PIN twice. While setup has at most four characters, the digits form the
     * first entry. On the fourth digit, first keeps them and setup gets an "a" appended, so 1234
     * becomes "1234a", five characters, and later digits take the confirmation branch. A failed
     * confirmation leaves setup1 at four characters, so the user retries only the confirmation,
     * not the first entry.
     */
    private void setupLogin(String value)
    {
        if(setup.length()<=4)
        {
            if(digitA.isEmpty())
            {
                digitA = value;
                rbA.setChecked(true);
            }
            else
            {
               if(digitB.isEmpty())
               {
                   digitB = value;
                   rbB.setChecked(true);
               }
               else
               {
                   if(digitC.isEmpty())
                   {
                       digitC = value;
                       rbC.setChecked(true);
                   }
                   else
                   {
                       if(digitD.isEmpty())
                       {
                           digitD = value;
                           rbD.setChecked(true);
                           setup = digitA+digitB+digitC+digitD;
                           first = setup;
                           setup = setup + "a";
                           callSetup1();
                       }
                   }
               }
            }
        }
        else
        {
            if(setup1.length()<=4)
            {
                if(digitA.isEmpty())
                {
                    digitA = value;
                    rbA.setChecked(true);
                }
                else
                {
                   if(digitB.isEmpty())
                   {
                       digitB = value;
                       rbB.setChecked(true);
                   }
                   else
                   {
                       if(digitC.isEmpty())
                       {
                           digitC = value;
                           rbC.setChecked(true);
                       }
                       else
                       {
                           if(digitD.isEmpty())
                           {
                               digitD = value;
                               rbD.setChecked(true);
                               setup1 = digitA+digitB+digitC+digitD;
                               if(first.equals(setup1))
                               {

                                   // The PIN is stored with the security answer, on submit.
                                   setupSecurityQuestion();

                               }
                               else
                               {
                                   Toast.makeText(Locker.this, getResources().getString(R.string.nomathctryagain), Toast.LENGTH_SHORT).show();
                                   variablesReset();
                                   radioButtonReset();
                               }
                           }
                       }
                   }
                }
            }
        }

    }

    /**
     * Nothing is saved here; the keypad is hidden and the answer panel shown under the security
     * question title.
     */
    private void setupSecurityQuestion() {

        locker.setVisibility(View.GONE);
        buttons.setVisibility(View.GONE);
        securityquestion.setVisibility(View.VISIBLE);

        title.setText(getResources().getString(R.string.securityquestion));


    }

    /**
     * Prompts for the confirmation entry and clears the slots and dots so it starts again at A.
     */
    private void callSetup1()
    {
        title.setText(getResources().getString(R.string.enterpinagain));
        variablesReset();
        radioButtonReset();
    }

    /**
     * Unticks all four dots; it is paired with variablesReset wherever an entry restarts.
     */
    private void radioButtonReset()
    {
        rbA.setChecked(false);
        rbB.setChecked(false);
        rbC.setChecked(false);
        rbD.setChecked(false);
    }

    private void variablesReset()
    {
        digitA = "";
        digitB = "";
        digitC = "";
        digitD = "";
    }

    @Override
    public void onBackPressed() {
       //nothing
    }

    /**
     * Toggles the soft keyboard with SHOW_FORCED so it appears for the answer field without the
     * user touching it.
     */
    public void showKeyboard(){
        InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Calls toggleSoftInput with SHOW_IMPLICIT, so the effect depends on whether the keyboard is
     * showing at the time.
     */
    public void closeKeyboard(){
        InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * Each return to the screen clears a partly typed entry and its dots. The mode flags and the
     * setup strings are kept, so an interrupted creation or change continues at the same step.
     */
    @Override
    protected void onResume() {
        super.onResume();
        digitA = "";
        rbA.setChecked(false);
        digitB = "";
        rbB.setChecked(false);
        digitC = "";
        rbC.setChecked(false);
        digitD = "";
        rbD.setChecked(false);
    }


}
