/*
 * Builds the settings screen, where the user turns push notifications on or off, clears the image
 * cache, rates the app and opens the about, contact, font and feedback screens. onAttach sets the
 * action bar and casts the host activity to OnReplaceFragmentsListner, and most row clicks then
 * pass a new fragment to that listener. With Constants.TABLET_MODE the rows work as a master list:
 * fragments fill a detail pane without a back stack entry, and the clicked row is shown grey.
 * Otherwise each screen is pushed on the back stack. Tablet feedback goes from a dialog through
 * sendFeedback and sendMail to SendMailTask, which sends it off the UI thread.
 */
package com.belneno.metrovartha.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.Toast;

import com.belneno.metrovartha.Metrovaartha;
import com.belneno.metrovartha.R;
import com.belneno.metrovartha.activity.ContactUs;
import com.belneno.metrovartha.activity.SplashActivity;
import com.belneno.metrovartha.constants.Constants;
import com.belneno.metrovartha.utilities.Utilities;
import com.parse.ParseInstallation;
import com.parse.PushService;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class Settings extends Fragment {
	/**
	 * Static, so the highlighted row is shared by every Settings instance; onDestroy lets go of
	 * it. Each tablet click turns it white and then records the clicked row.
	 */
	public static View previousView;
	/**
	 * Host activity seen as the fragment-swapping callback. It is set in onAttach, and it stays
	 * null if the cast there throws.
	 */
	OnReplaceFragmentsListner listner;
	/**
	 * Tablet feedback dialog, kept so that onDestroy can dismiss it and not leave its window open
	 * after the fragment is gone.
	 */
	Dialog dialog;
	
	
	/**
	 * Drops the static row reference so that it does not keep a destroyed view alive, and closes
	 * any open feedback dialog.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		previousView=null;
		if(dialog!=null){
			dialog.dismiss();
			dialog=null;
		}
	}
	
	/**
	 * Both branches set the same title and subtitle and look up the listener. Tablet mode also
	 * fills the detail pane with AboutUs straight away, without a back stack entry. Any exception,
	 * such as a failed cast, is only printed.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (Constants.TABLET_MODE) {
			try {
				ActionBarActivity actionBarActivity = (ActionBarActivity) activity;

				actionBarActivity.getSupportActionBar().setTitle(
						Utilities.setActionBarTitle("METROVAARTHA",
								getActivity()));
				actionBarActivity.getSupportActionBar().setSubtitle(
						Utilities.setActionBarTitle("Settings", getActivity()));
				listner = (OnReplaceFragmentsListner) getActivity();
				Fragment fragment= new AboutUs();
				listner.onReplaceFragments(fragment, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				ActionBarActivity actionBarActivity = (ActionBarActivity) activity;
				actionBarActivity.getSupportActionBar().setTitle(
						Utilities.setActionBarTitle("METROVAARTHA",
								getActivity()));
				actionBarActivity.getSupportActionBar().setSubtitle(
						Utilities.setActionBarTitle("Settings", getActivity()));

				listner = (OnReplaceFragmentsListner) getActivity();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The framework calls this only after setHasOptionsMenu(true), which only the phone branch of
	 * onCreateView makes. So in practice the activity's items are cleared on phones.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		if(!Constants.TABLET_MODE)
		menu.clear();
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * True only when there is an active network and it reports connected. A null active network
	 * gives false.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager;
		boolean connected = false;
		connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		connected = networkInfo != null && networkInfo.isConnected();
		return connected;
	}
	
	public interface OnReplaceFragmentsListner {
		// Replaces the fragment shown in the container
		void onReplaceFragments(Object fragment, boolean addToBackStack);
	}
	
	/**
	 * Both modes inflate the same layout and differ only in the listeners they attach. Tablet rows
	 * replace the detail pane and move the grey highlight, while phone rows push a screen on the
	 * back stack.
	 */
	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View settingsView;
		if (Constants.TABLET_MODE) {
			settingsView = inflater.inflate(R.layout.fragment_settings, null);
			final CheckBox checkBox  =(CheckBox)settingsView.findViewById(R.id.checkBox1);
			// Reads the push flag from the preferences file named after the package. A missing key
			// counts as enabled, so a fresh install shows the box checked.
			checkBox.setChecked(getActivity().getSharedPreferences(getActivity().getApplicationContext().getPackageName(), Context.MODE_PRIVATE).getBoolean(Constants.PUSH_ENABLE_KEY, true));
			// Added after setChecked so that setting the initial state does not run the listener.
			// CompoundButton does not re-broadcast a setChecked made from inside its own listener,
			// so the offline revert below does not loop.
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Offline, nothing is saved and the push channels are untouched.
					if(isNetworkAvailable()){
						if(isChecked){
							// commit writes the flag synchronously before the push subscription
							// changes.
							getActivity().getSharedPreferences(getActivity().getApplicationContext().getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(Constants.PUSH_ENABLE_KEY, true).commit();
							// Push notifications opened by the user will launch SplashActivity.
							PushService.setDefaultPushCallback(getActivity().getApplicationContext(), SplashActivity.class);
							List<String> channels=new ArrayList<String>();
							channels.add("Metrovaartha");
							ParseInstallation install=ParseInstallation.getCurrentInstallation();
							// Replaces the whole channel list with one channel, so repeated
							// enabling does not add duplicate channels.
							install.put("channels", channels);
							// saveEventually queues the installation save and lets Parse retry it
							// later if it cannot go out now.
							install.saveEventually();
							
						}
						else{
							getActivity().getSharedPreferences(getActivity().getApplicationContext().getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(Constants.PUSH_ENABLE_KEY, false).commit();
							ParseInstallation install=ParseInstallation.getCurrentInstallation();
							// An empty list unsubscribes the installation from every channel.
							install.put("channels", new ArrayList<String>());
							install.saveEventually();
						}
						try{
						Toast.makeText(getActivity(), "Please close and re-open app.", Toast.LENGTH_SHORT).show();
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
					else{
						// Nothing was saved, so the box goes back to the saved state.
						buttonView.setChecked(!isChecked);
						try{
						Toast.makeText(getActivity(), "No connectivity", Toast.LENGTH_SHORT).show();
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
					
				}
			});
			// Tablet pattern: show the row's fragment, whiten the row highlighted before, grey
			// this row and remember it. Here the row is whitened before the new one is greyed, so
			// clicking the same row twice leaves it grey.
			settingsView.findViewById(R.id.settings_connect_with_us_layout).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ConnectWithUs connectWithUs=new ConnectWithUs();
					listner.onReplaceFragments(connectWithUs, false);
					if (previousView != null) {
						previousView.setBackgroundColor(Color.WHITE);
					}
					settingsView
							.findViewById(R.id.settings_connect_with_us_layout)
							.setBackgroundColor(Color.LTGRAY);
					previousView = v;
					
				}
			});
			
			settingsView.findViewById(R.id.settings_page_clear_cache_layout).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The dialog cannot be dismissed by tapping outside it. "No" has no listener
					// and only closes it.
					new AlertDialog.Builder(getActivity())
				    .setMessage("Are you sure you want to clear the cache.?").setTitle("Clear Cache").setCancelable(false)
				    .setPositiveButton("Yes",
				        new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog,	int id) {
				            	Toast.makeText(getActivity(), "Clearing cache", Toast.LENGTH_SHORT).show();
				            	Metrovaartha.getImageLoader().clearMemoryCache();
								Metrovaartha.getImageLoader().clearDiskCache();
								Toast.makeText(getActivity(), "Cache cleared", Toast.LENGTH_SHORT).show();
				            	// By the time Yes is pressed, previousView is already this row,
				            	// because show() returns at once and the code below runs first. So
				            	// confirming removes this row's grey.
				            	if (previousView != null) {
									previousView.setBackgroundColor(Color.WHITE);
								}
				            }
				         })
				    .setNegativeButton("No", null)
				    .show();
				    // Here this row is greyed before the previous one is whitened. On a second
				    // click of the same row, previousView is v, so the row ends up white.
				    settingsView.findViewById(R.id.settings_page_clear_cache_layout).setBackgroundColor(Color.LTGRAY);
					if (previousView != null) {
						previousView.setBackgroundColor(Color.WHITE);
					}
					previousView = v;
					Dummy dummy=new Dummy();
					listner.onReplaceFragments(dummy, false);
				}
			});
			
			
			// Only moves the highlight and blanks the detail pane with Dummy. The same order as
			// the clear-cache row applies, so a repeated click whitens the row.
			settingsView.findViewById(R.id.appversion_layout).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					settingsView.findViewById(R.id.appversion_layout).setBackgroundColor(Color.LTGRAY);
					if(previousView!=null){
						previousView.setBackgroundColor(Color.WHITE);
					}
					previousView=v;
					Dummy dummy=new Dummy();
					listner.onReplaceFragments(dummy, false);
				}
			});

			// Same order as the connect row, so a repeated click keeps the row grey.
			settingsView.findViewById(R.id.fontsize_layout).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					FontChooser fontChooser=new FontChooser();
					listner.onReplaceFragments(fontChooser, false);
					if (previousView != null) {
						previousView.setBackgroundColor(Color.WHITE);
					}
					settingsView
							.findViewById(R.id.fontsize_layout)
							.setBackgroundColor(Color.LTGRAY);
					previousView = v;
				}
			});
			
			settingsView.findViewById(R.id.contact_us_layout).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ContactUsTablet contactusTablet=new ContactUsTablet();
					listner.onReplaceFragments(contactusTablet, false);
					if(previousView!=null){
						previousView.setBackgroundColor(Color.WHITE);
					}
					settingsView.findViewById(R.id.contact_us_layout).setBackgroundColor(Color.LTGRAY);
					previousView=v;
				}
			});
			
			// Blanks the detail pane and opens the feedback form as a dialog over the master list,
			// not as a pane fragment.
			settingsView.findViewById(R.id.feedback_layout).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Dummy fragment=new Dummy();
					listner.onReplaceFragments(fragment, false);
					showFeedbackDialogTablet();
					if(previousView!=null){
						previousView.setBackgroundColor(Color.WHITE);
					}
					settingsView.findViewById(R.id.feedback_layout).setBackgroundColor(Color.LTGRAY);
					previousView=v;
				}
			});

			
			settingsView.findViewById(R.id.about_us_layout).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AboutUs aboutUs=new AboutUs();
					listner.onReplaceFragments(aboutUs, false);
					if(previousView!=null){
						previousView.setBackgroundColor(Color.WHITE);
					}
					settingsView.findViewById(R.id.about_us_layout).setBackgroundColor(Color.LTGRAY);
					previousView=v;
				}
			});

			settingsView.findViewById(R.id.rateus_layout).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tries the market: URI first. If no app can handle it, startActivity throws
					// ActivityNotFoundException and the web store page for the same package id is
					// opened instead.
					String appPackageName = getActivity().getApplicationContext().getPackageName(); 
					try {
					    startActivity(new Intent(Intent.ACTION_VIEW, Uri
					            .parse("market://details?id=" + appPackageName)));
					} catch (android.content.ActivityNotFoundException anfe) {
					    startActivity(new Intent(Intent.ACTION_VIEW, Uri
					            .parse("http://play.google.com/store/apps/details?id="
					                    + appPackageName)));
					}
					if(previousView!=null){
						previousView.setBackgroundColor(Color.WHITE);
					}
					settingsView.findViewById(R.id.rateus_layout).setBackgroundColor(Color.LTGRAY);
					previousView=v;
					Dummy dummy=new Dummy();
					listner.onReplaceFragments(dummy, false);					
				}
			});
		} else {
			settingsView = inflater.inflate(R.layout.fragment_settings, null);
			// Needed so that onCreateOptionsMenu runs and clears the host's menu items on phones.
			setHasOptionsMenu(true);
			final CheckBox checkBox  =(CheckBox)settingsView.findViewById(R.id.checkBox1);
			checkBox.setChecked(getActivity().getSharedPreferences(getActivity().getApplicationContext().getPackageName(), Context.MODE_PRIVATE).getBoolean(Constants.PUSH_ENABLE_KEY, true));
			settingsView.findViewById(R.id.rateus_layout).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String appPackageName = getActivity().getApplicationContext().getPackageName(); 
					try {
					    startActivity(new Intent(Intent.ACTION_VIEW, Uri
					            .parse("market://details?id=" + appPackageName)));
					} catch (android.content.ActivityNotFoundException anfe) {
					    startActivity(new Intent(Intent.ACTION_VIEW, Uri
					            .parse("http://play.google.com/store/apps/details?id="
					                    + appPackageName)));
					}
				}
			});
			// setOnClickListener keeps only the last listener set on a view. The listener set for
			// this row further down replaces this one, and that later one also moves the grey
			// highlight.
			settingsView.findViewById(R.id.settings_connect_with_us_layout)
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							listner.onReplaceFragments(new ConnectWithUs(),
									true);
						}
					});
			settingsView.findViewById(R.id.settings_page_clear_cache_layout)
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							// The phone variant can be dismissed, so cancelling shows "Cancelled",
							// and it does not touch any highlight.
							new AlertDialog.Builder(getActivity())
							.setTitle("Clear Cache")
							.setMessage("Are you sure you want to clear the cache.?")
							.setPositiveButton(android.R.string.yes,new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog,int which) {
											Toast.makeText(getActivity(),"Clearing cache", Toast.LENGTH_SHORT).show();
											Metrovaartha.getImageLoader().clearMemoryCache();
											Metrovaartha.getImageLoader().clearDiskCache();
											Toast.makeText(getActivity(),"Cache cleared", Toast.LENGTH_SHORT).show();
										}
									})
									.setNegativeButton(android.R.string.no,new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									Toast.makeText(getActivity(), "Cancelled", Toast.LENGTH_SHORT).show();
									
								}
							})
							.setIcon(android.R.drawable.ic_dialog_alert).show();
							
						}
					});
			settingsView.findViewById(R.id.fontsize_layout)
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							// Phone rows pass true, so Back returns to this settings list.
							listner.onReplaceFragments(new FontChooser(), true);
						}
					});
			settingsView.findViewById(R.id.contact_us_layout)
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							// ContactUs from the activity package is passed here, not
							// ContactUsTablet; the listener accepts any Object.
							ContactUs fragment=new ContactUs();
							listner.onReplaceFragments(fragment, true);
						}
					});
			settingsView.findViewById(R.id.feedback_layout)
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							// On phones feedback is a full page pushed on the back stack, not the
							// dialog used on tablets.
							Feedback fragment=new Feedback();
							listner.onReplaceFragments(fragment, true);
						}
					});
			settingsView.findViewById(R.id.about_us_layout)
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							AboutUs aboutUs=new AboutUs();

							listner.onReplaceFragments(aboutUs, true);
						}
					});
			((CheckBox) settingsView.findViewById(R.id.checkBox1)).setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isNetworkAvailable()){
						if(isChecked){
							getActivity().getSharedPreferences(getActivity().getApplicationContext().getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(Constants.PUSH_ENABLE_KEY, true).commit();
							PushService.setDefaultPushCallback(getActivity().getApplicationContext(), SplashActivity.class);
							List<String> channels=new ArrayList<String>();
							channels.add("Metrovaartha");
							ParseInstallation install=ParseInstallation.getCurrentInstallation();
							install.put("channels", channels);
							install.saveEventually();
						}
						else{
							getActivity().getSharedPreferences(getActivity().getApplicationContext().getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(Constants.PUSH_ENABLE_KEY, false).commit();
							ParseInstallation install=ParseInstallation.getCurrentInstallation();
							install.put("channels", new ArrayList<String>());
							install.saveEventually();
						}
						try{
							Toast.makeText(getActivity(), "Please close and re-open app.", Toast.LENGTH_SHORT).show();
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
					else{
						// Nothing was saved, so the box goes back to the saved state.
						buttonView.setChecked(!isChecked);
						try{
						Toast.makeText(getActivity(), "No connectivity", Toast.LENGTH_SHORT).show();
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
			// This is the handler that takes effect for the connect row on phones. It pushes
			// ConnectWithUs on the back stack and also keeps the static previousView highlight.
			settingsView.findViewById(R.id.settings_connect_with_us_layout).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ConnectWithUs connectWithUs=new ConnectWithUs();
					listner.onReplaceFragments(connectWithUs, true);
					if (previousView != null) {
						previousView.setBackgroundColor(Color.WHITE);
					}
					settingsView
							.findViewById(R.id.settings_connect_with_us_layout)
							.setBackgroundColor(Color.LTGRAY);
					previousView = v;
					
				}
			});
		}		
		return settingsView;

	}
	
	//Feedback dialog in tablet
	protected void showFeedbackDialogTablet() {
		// A new dialog is built on each feedback click, and the field then refers to the newest
		// one.
		dialog=new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fragment_feedback_form);
		
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
	    int width = displaymetrics.widthPixels;
	    int height = displaymetrics.heightPixels;
	    // The window is sized from the screen in pixels, multiplying before dividing to keep
	    // precision. On a 1280x800 screen, 1280*6/7 gives 1097 and 800*4/5 gives 640.
	    dialog.getWindow().setLayout(width*6/7,height*4/5);
		
		
		dialog.show();
		// The button is found after setContentView, so it comes from the form layout. The dialog
		// stays open after sending, and each press sends another mail.
		Button sendButton=(Button)dialog.findViewById(R.id.feedback_send_button);
		sendButton.setOnClickListener(new View.OnClickListener() {
			// The five fields are read again on every click, so the values typed last are sent.
			String name,email,subject,message,phoneNumber;

			@Override
			public void onClick(View v) {
				name=((EditText)dialog.findViewById(R.id.feed_back_name)).getText().toString();
				email=((EditText)dialog.findViewById(R.id.feedback_email)).getText().toString();
				subject=((EditText)dialog.findViewById(R.id.feedback_subject)).getText().toString();
				message=((EditText)dialog.findViewById(R.id.feedback_message)).getText().toString();
				phoneNumber=((EditText)dialog.findViewById(R.id.feedback_number)).getText().toString();
				// getActivity() is evaluated at click time, not when the dialog was built.
				sendFeedback(getActivity(), name, email, subject, message, phoneNumber);
			}
		});
	}

	/**
	 * Feedback form rules shared by the tablet dialog and the phone Feedback page.
	 */
	static void sendFeedback(Activity activity, String name, String email, String subject, String message, String phoneNumber) {
		// All five fields must be non-empty; equalsIgnoreCase with "" amounts to an empty check,
		// so text made only of spaces passes. The subject gets a fixed app prefix, so "Bug"
		// becomes "Metrovaartha Android Bug". The body puts message, name, phone and email on
		// separate lines. The user's email goes only into the body, and the recipient is a fixed
		// address.
		if(name.equalsIgnoreCase("") || email.equalsIgnoreCase("") || subject.equalsIgnoreCase("") || message.equalsIgnoreCase("") || phoneNumber.equalsIgnoreCase("")){
			Toast.makeText(activity, "Please fill all the details", Toast.LENGTH_SHORT).show();
			
		}
		else
			sendMail(activity, "feedback@mail.example", "Metrovaartha Android "+ subject, message+"\n"+name+"\n"+phoneNumber+"\n"+email);
	}
	
	/**
	 * Building the message stays on the UI thread. Only Transport.send runs in the background,
	 * because network I/O on the main thread throws NetworkOnMainThreadException. A failed send
	 * says so in a toast.
	 */
	private static void sendMail(Activity activity, String email, String subject, String messageBody) {
		// Each send gets a new Session from getInstance, not a shared default session.
		Session session = createSessionObject();

		try {
			// An address or encoding error comes from here and is only printed: no task starts and
			// no toast appears.
			Message message = createMessage(email, subject, messageBody, session);
			new SendMailTask(activity).execute(message);
		} catch (AddressException e) {
			e.printStackTrace();
		} catch (MessagingException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	

	private static Message createMessage(String email, String subject, String messageBody, Session session) throws MessagingException, UnsupportedEncodingException {
	    Message message = new MimeMessage(session);
	    // Uses the two-argument InternetAddress constructor, which encodes the display name. That
	    // encoding step is where UnsupportedEncodingException can come from.
	    message.setFrom(new InternetAddress("sender@mail.example", "Feedback Sender"));
	    // The address is also used as its own display name.
	    message.addRecipient(Message.RecipientType.TO, new InternetAddress(email, email));
	    message.setSubject(subject);
	    // setText sends the body as plain text.
	    message.setText(messageBody);
	    return message;
	}

	/**
	 * Uses SMTP with authentication and STARTTLS on Constants.SMTP_HOST and SMTP_PORT (587 by
	 * default). The authenticator is asked for credentials only when the session logs in.
	 */
	private static Session createSessionObject() {
	    Properties properties = new Properties();
	    // Both flags are strings, as JavaMail reads them from Properties. Authentication needs the
	    // authenticator passed below.
	    properties.put("mail.smtp.auth", "true");
	    properties.put("mail.smtp.starttls.enable", "true");
	    properties.put("mail.smtp.host", Constants.SMTP_HOST);
	    properties.put("mail.smtp.port", Constants.SMTP_PORT);
	    
	    return Session.getInstance(properties, new javax.mail.Authenticator() {
	        protected PasswordAuthentication getPasswordAuthentication() {
	            return new PasswordAuthentication("YOUR_SMTP_USER", "YOUR_SMTP_PASSWORD");
	        }
	    });
	}

	/**
	 * A static nested class holds the Activity but no reference to the Settings fragment. It sends
	 * only the first Message it is given.
	 */
	private static class SendMailTask extends AsyncTask<Message, Void, Void> {
	    private ProgressDialog progressDialog;
	    private Activity activity;
	    /**
	     * Written in doInBackground and read in onPostExecute. AsyncTask makes background writes
	     * visible to onPostExecute.
	     */
	    private MessagingException error;

	    SendMailTask(Activity activity) {
	        this.activity = activity;
	    }

	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        // An indeterminate, non-cancelable dialog, so the user cannot dismiss it while the
	        // send runs.
	        progressDialog = ProgressDialog.show(activity, "Please wait", "Sending mail", true, false);
	    }

	    @Override
	    protected void onPostExecute(Void aVoid) {
	        super.onPostExecute(aVoid);
	        // Runs on success and on failure alike, because doInBackground catches send errors.
	        // A rotation destroys the activity and removes the dialog's window with it, and
	        // dismissing a window that is gone throws.
	        if (progressDialog.getWindow().getDecorView().getWindowToken() != null)
	            progressDialog.dismiss();
	        // A non-null error means Transport.send threw. Success shows no toast.
	        if (error != null)
	            Toast.makeText(activity, "Sending failed", Toast.LENGTH_SHORT).show();
	    }
	    
	    @Override
	    protected Void doInBackground(Message... messages) {
	        try {
	            // Transport.send connects, logs in through the session's authenticator and sends,
	            // so it blocks on the network until it finishes or fails.
	            Transport.send(messages[0]);
	        } catch (MessagingException e) {
	            e.printStackTrace();
	            error = e;
	        }
	        // Void results carry nothing, and the outcome goes through error instead.
	        return null;
	    }
	}


}
