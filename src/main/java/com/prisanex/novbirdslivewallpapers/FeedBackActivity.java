/*
 * Screen that takes feedback text and hands it to an email app through a chooser. Empty input only
 * shows a toast; otherwise the screen finishes with RESULT_OK right after the chooser opens.
 */
package com.prisanex.novbirdslivewallpapers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class FeedBackActivity extends Activity {
    EditText etFeedback;
    Button btnSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        etFeedback = (EditText) findViewById(R.id.etFeedback);
        btnSend = (Button) findViewById(R.id.btnSend);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etFeedback.getText().toString().trim();
                // The text was trimmed first, so input made only of spaces is also refused.
                if (text.equals("")) {
                    Toast.makeText(FeedBackActivity.this, "Please enter your feedback", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to apps that accept email.
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " Feedback");
                intent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(intent, "Send mail"));
                // The result is set when the chooser is launched, not when mail is sent, so
                // RESULT_OK does not confirm a sent message.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
