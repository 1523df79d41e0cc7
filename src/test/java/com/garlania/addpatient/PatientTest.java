/*
 * Robolectric tests of the patient flow: the ADDPatient form reached through the sagittal
 * calculator, saving into PatientDAO, AllPatientList and PatientDetail, and EmailResult. One test
 * checks the order in which the form validates, one adds a patient with a camera photo and follows
 * it through the list to the detail screen, and one checks that sending the email needs a network
 * and saves the patient.
 */
package com.garlania.addpatient;

import static com.calrarix.Screens.fromMenu;
import static com.calrarix.Screens.idle;
import static com.calrarix.Screens.next;
import static com.calrarix.Screens.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrarix.R;
import com.garlania.sagittle.CalculateSagittle;
import com.garlania.sagittle.SagittleBalance;

import net.iharder.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PatientTest {

	/** The patient form, reached from the launcher through the sagittal calculator's Take X-Ray. */
	private static ADDPatient form() {
		// Menu entry 3 is Sagittal Balance; the form lies three screens in, each built from the
		// intent the previous one started.
		SagittleBalance menu = fromMenu(3, SagittleBalance.class);
		menu.findViewById(R.id.btnCalculate).performClick();
		CalculateSagittle calculator = next(menu, CalculateSagittle.class);
		calculator.findViewById(R.id.btnTake).performClick();
		return next(calculator, ADDPatient.class);
	}

	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void fill(ADDPatient form) {
		type(form, R.id.edtemail, "ann@example.com");
		type(form, R.id.edtIndex, "42");
		type(form, R.id.edtname, "Ann");
		type(form, R.id.edtSurgey, "L4-L5 fusion");
	}

	@Test
	public void addPatientRefusesEachEmptyFieldAndAMalformedEmail() {
		ADDPatient form = form();
		int[] fields = { R.id.edtemail, R.id.edtIndex, R.id.edtname, R.id.edtSurgey };
		String[] entries = { "ann.example.com", "42", "Ann", "L4-L5 fusion" };
		// The form reports only the first failing field in this order, so each round fills just
		// the field it complained about. The email typed is malformed, so with all four filled the
		// email check still fails.
		String[] toasts = { "Please Enter Valid Email", "Please Enter Disbility", "Please Enter Name", "Please Enter Surgey" };
		for (int i = 0; i < fields.length; i++) {
			form.findViewById(R.id.btnAddInfo).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			type(form, fields[i], entries[i]);
		}
		form.findViewById(R.id.btnAddInfo).performClick();
		assertEquals("Please Enter Valid Email", ShadowToast.getTextOfLatestToast());
		// None of the rejected clicks saved a patient or started a screen.
		assertTrue(PatientDAO.GetALLPATIENTLIST().isEmpty());
		idle();
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void addedPatientWithPhotoIsListedAndShown() throws Exception {
		HashMap<String, String> earlier = new HashMap<String, String>();
		earlier.put("patient_name", "Bob");
		earlier.put("p_emailid", "bob@example.com");
		earlier.put("p_surgey", "none");
		earlier.put("p_disibility", "10");
		// Bob is stored straight through PatientDAO with an empty image, so the list holds one row
		// before Ann is added.
		earlier.put("image", "");
		PatientDAO.ADD_Patient(earlier);

		ADDPatient form = form();
		form.findViewById(R.id.imgXray).performClick();
		// Tapping the X-ray image offers a list whose first item takes a camera picture.
		ShadowAlertDialog options = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Take New Image With camera", options.getItems()[0].toString());
		options.clickOnItem(0);
		Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		// The camera result carries the bitmap in the data extra, and the form must show that same
		// object on imgXray.
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertSame(photo, ((BitmapDrawable) ((ImageView) form.findViewById(R.id.imgXray)).getDrawable()).getBitmap());

		fill(form);
		form.findViewById(R.id.btnEmailResult).performClick();
		// With a photo, EmailResult receives the bitmap object itself in the image extra; without
		// one it receives an empty string.
		assertSame(photo, started(form, EmailResult.class).getParcelableExtra("image"));
		form.findViewById(R.id.btnAddInfo).performClick();
		AllPatientList list = next(form, AllPatientList.class);
		// The store keeps the image as Base64 text; decoded, it begins with the PNG file signature
		// and decodes back to the photo's width of 8.
		byte[] png = Base64.decode(PatientDAO.GetALLPATIENTDETAIL("Ann", "ann@example.com").get("image"));
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, java.util.Arrays.copyOf(png, 4));
		assertEquals(8, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());

		ListView patients = list.findViewById(R.id.listView);
		// Rows are expected in insertion order: Bob, then Ann.
		assertEquals(2, patients.getCount());
		assertEquals("Bob", ((TextView) patients.getChildAt(0)).getText().toString());
		assertEquals("Ann", ((TextView) patients.getChildAt(1)).getText().toString());
		// Clicking row 1 passes Ann's name and email, and PatientDetail must find her record by
		// both.
		patients.performItemClick(patients.getChildAt(1), 1, 1);
		PatientDetail detail = next(list, PatientDetail.class);
		assertEquals("Details of Ann", text(detail, R.id.txtTitle1));
		assertEquals("Ann", text(detail, R.id.txtname));
		assertEquals("ann@example.com", text(detail, R.id.txtEmail));
		assertEquals("42", text(detail, R.id.txtDisbility));
		assertEquals("L4-L5 fusion", text(detail, R.id.txtSurgey));
		// The detail image keeps the photo's height of 6, so the PNG round-trips through the
		// store.
		assertEquals(6, ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.imgView)).getDrawable()).getBitmap().getHeight());
	}

	@Test
	public void emailResultOpensTheChooserOnlyWhenOnline() {
		ADDPatient form = form();
		fill(form);
		form.findViewById(R.id.btnEmailResult).performClick();
		EmailResult email = next(form, EmailResult.class);
		assertEquals("", email.getIntent().getStringExtra("image"));
		assertEquals("ann@example.com", text(email, R.id.edtEmail));
		// The email field is filled from the form and disabled, so the address cannot be changed
		// here.
		assertFalse(email.findViewById(R.id.edtEmail).isEnabled());
		assertEquals("Ann", text(email, R.id.txtName));
		assertEquals("42", text(email, R.id.txtDisbility));
		assertEquals("L4-L5 fusion", text(email, R.id.txtSurgey));

		ConnectivityManager network = (ConnectivityManager) email.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the send button only shows a toast: nothing is started and the
		// patient is not saved.
		shadowOf(network).setActiveNetworkInfo(null);
		email.findViewById(R.id.btnSendResult).performClick();
		idle();
		assertEquals("Internet not connected", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(email).getNextStartedActivity());
		assertTrue(PatientDAO.GetALLPATIENTLIST().isEmpty());

		// After a connected Wi-Fi network is set, the same click opens a chooser around an
		// ACTION_SEND message/rfc822 intent built from the form's fields.
		shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		email.findViewById(R.id.btnSendResult).performClick();
		idle();
		Intent chooser = shadowOf(email).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("message/rfc822", send.getType());
		assertArrayEquals(new String[] { "ann@example.com" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Cubb Angle", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Disiblity : 42 and Surgey : L4-L5 fusion", send.getStringExtra(Intent.EXTRA_TEXT));
		// Sending is also what saves the patient, who can then be found by name and email.
		assertEquals("Ann", PatientDAO.GetALLPATIENTDETAIL("Ann", "ann@example.com").get("patient_name"));
	}
}
