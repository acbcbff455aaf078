/*
 * Reacts to contact sync results by message code on the handler's thread. Code 0 reports a request
 * outcome from Data.retVal, 1 parses a server download and saves it to the phone, and 2 shows the
 * server's contact count. Code 3 receives the locally loaded contacts and starts the upload, and 4
 * refreshes the local count after a save. Codes 0, 1 and 4 read results left in Data.retVal,
 * Data.resultMsg or Contect, so those must be set before the message is sent.
 */
package com.valnerio.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

class ContactSyncHandler extends Handler
{
    final ContactTongbu owner;

    ContactSyncHandler(ContactTongbu contactTongbu)
    {
        owner = contactTongbu;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
            try
            {
                // Any exception from closing the progress dialog is logged and ignored, so the
                // result below is still shown.
                Tool.cancelProgressDialog();
            }
            catch(Exception e)
            {
                Data.writeLogFile(" new contact  msg="+e.getMessage());
            }

                // A retVal of "3" switches PhoneAttestUI to mode 1 and opens the attest prompt
                // with the server message. "0" shows a toast and then asks for the count again,
                // and any other value shows the message in an OK dialog.
                if ("3".equals(Data.retVal))
                {
                    PhoneAttestUI.attestMode = 1;
                    MoreTop.showAttestPrompt(owner, Data.resultMsg);
                }
                else if ("0".equals(Data.retVal))
                {
                    Toast.makeText(owner, Data.resultMsg, Toast.LENGTH_LONG).show();
                    // the cloud's count after the backup, asked once the progress dialog's cancel
                    // (which drops the replies still due) has run
                    post(new Runnable()
                    {
                        public void run()
                        {
                            owner.loadNetContacts();
                        }
                    });
                }
                else
                {
                    Tool.showOkDialog(owner, Data.resultMsg, null);
                }

                break;

            case 1:
                try
                {
                    Tool.cancelProgressDialog();
                }
                catch(Exception e)
                {
                    Data.writeLogFile(" new contact  msg="+e.getMessage());
                }
                try
                {
                    // When requestData is null, parsing is skipped.
                    if (owner.requestData != null)
                    {
                        owner.requestData.parseContacts(Data.resultMsg, "result");
                    }
                }
                catch (Exception e)
                {

                    e.printStackTrace();
                    Data.writeLogFile(" decodeContactsNet contact  msg="+e.getMessage());
                }

                // This runs even when parsing failed or was skipped.
                owner.saveNetContactsToPhone();

                break;

            case 2:

                // The count is the text between <count> and </count>: "<count>42</count>" gives
                // begin 0 and end 9, so substring(7, 9) is "42". If the closing tag is missing or
                // comes too early, count stays "" and an empty text is shown.
                String counts = msg.obj.toString();
                if ( counts != null)
                {
                    String fbs = "<count>";

                    int begin = counts.indexOf(fbs);
                    if (begin > -1)
                    {
                        String count = "";
                        int end = counts.indexOf("</count>");
                        if (end >= begin + 7)
                        {
                            count = counts.substring(begin + 7, end);
                        }

                        if ((count) != null)
                        {
                            try
                            {
                                // Either view may be null; each one is updated only when it is
                                // present.
                                if (owner.netCountText != null)
                                {
                                    owner.netCountText.setText(count);
                                }
                                if (owner.netContactLayout != null)
                                {
                                    owner.netContactLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                break;

            case 3:
                // A null list means loading failed, so the progress dialog is closed and a failure
                // dialog shown. Otherwise the list is stored in Contect.localContacts before the
                // upload starts.
                ArrayList contects = (ArrayList) msg.obj;

                if (contects == null)
                {
                    Tool.cancelProgressDialog();
                    Tool.showOkDialog(owner, "同步联系人失败", null);
                    return;
                }
                Contect.localContacts = contects;

                Tool.cancelProgressDialog();

                owner.uploadLocalContacts();

                break;
            case 4:
                try
                {
                    if (owner.localCountText != null)
                    {
                        if (Contect.localContacts != null)
                        {
                            // Shows the size of Contect.localContacts, which SaveContactsThread
                            // rereads before it sends code 4; a null list shows 0.
                            owner.localCountText.setText((Contect.localContacts.size()) + "");
                        }
                        else
                        {
                            owner.localCountText.setText("0");
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Tool.logError("==========//下载后联系人个数的刷新========e==" + e.getMessage());

                }

                Tool.cancelProgressDialog();

                Tool.showOkDialog(owner, "联系人保存成功.", null);

                break;


        }
    }

}
