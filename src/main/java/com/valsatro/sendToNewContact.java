/*
 * Activity that lists the phone's contacts in a RecyclerView and filters them from a search box.
 * Contacts are read only once READ_CONTACTS is held. onCreate checks the permission and loads at
 * once if it is granted; otherwise it requests it, and onRequestPermissionsResult loads when the
 * grant arrives. GetContactsIntoArrayList turns each phone-number row into a ContactModel, skips
 * adjacent duplicate numbers, sorts by name and installs a contactListAdapter. As the query
 * changes, the search listeners rebuild the adapter over contactList or over a filtered list held
 * in contactListFiltered.
 */
package com.valsatro;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsatro.Adapters.contactListAdapter;
import com.valsatro.Models.ContactModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class sendToNewContact extends AppCompatActivity {

    /**
     * Full, name-sorted list of contacts; both search filters start from it.
     */
    ArrayList<ContactModel> contactList = new ArrayList<>();
    public static final int RequestPermissionCode = 1;

    Cursor cursor ;
    String name, phonenumber ;
    RecyclerView recycler_order;

    String TAG = "Contact";
    RecyclerView.Adapter adapter;
    SearchView searchView;
    /**
     * Holds the result of the latest filter, or the same object as contactList after an empty
     * query.
     */
    ArrayList<ContactModel> contactListFiltered = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_to_new_contact);

        // Runs before the RecyclerView is configured below. When the permission is already
        // granted, it loads the contacts and sets the adapter right away.
        isReadStoragePermissionGranted();

        contactListFiltered = new ArrayList<>();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recycler_order = findViewById(R.id.recyclerOrder);
        recycler_order.setHasFixedSize(true);
        recycler_order.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recycler_order.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recycler_order.setLayoutManager(mLayoutManager);
        // Without the permission, adapter is still null here, so the list stays empty until the
        // permission callback loads the contacts.
        recycler_order.setAdapter(adapter);

    }

    /**
     * On API 23 and above the permission is checked at runtime. If READ_CONTACTS is held, contacts
     * are loaded and true is returned. Otherwise the permission is requested with request code 3
     * and false is returned, leaving the load to onRequestPermissionsResult.
     */
    public  boolean isReadStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.READ_CONTACTS)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG,"Permission is granted1");
                GetContactsIntoArrayList();
                return true;
            } else {
                Log.v(TAG,"Permission is revoked1");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_CONTACTS}, 3);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG,"Permission is granted1");
            GetContactsIntoArrayList();
            return true;
        }
    }

    //check write permission
    public  boolean isWriteStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_CONTACTS)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG,"Permission is granted2");
                GetContactsIntoArrayList();
                return true;
            } else {
                Log.v(TAG,"Permission is revoked2");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG,"Permission is granted2");
            return true;
        }
    }

    //permission result
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // These request codes match those passed to requestPermissions: 2 comes from
        // isWriteStoragePermissionGranted and 3 from the contacts check.
        switch (requestCode) {
            case 2: {
                Log.d(TAG, "External storage2");
                // grantResults is empty when the request is cancelled, so its length is checked
                // before element 0 is read.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.v(TAG,"Permission: "+permissions[0]+ "was "+grantResults[0]);
                    isWriteStoragePermissionGranted();
                }
            }
            break;
            case 3: {
                Log.d(TAG, "External storage1");
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.v(TAG,"Permission: "+permissions[0]+ "was "+grantResults[0]);
                    // Only a grant on request code 3 loads contacts; a denial leaves the list
                    // empty and does not prompt again.
                    GetContactsIntoArrayList();
                }
            }
        }
    }

    public void GetContactsIntoArrayList(){

        recycler_order = findViewById(R.id.recyclerOrder);
        recycler_order.setHasFixedSize(true);
        recycler_order.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recycler_order.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recycler_order.setLayoutManager(mLayoutManager);

        cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        cursor.close();

        // Each row of the Phone table is one number of one contact, so a contact with several
        // numbers produces several rows.
        cursor = getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                null,
                null, null);

        String previousPhone = null;
        while (cursor.moveToNext()) {

            ContactModel contactModel =new ContactModel(
                    cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)),
                    cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)),
                    cursor.getString( cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI)));

            // skip consecutive rows with the same number
            if (!contactModel.getPhone().equals(previousPhone)) {
                contactList.add(contactModel);
                contactListFiltered.add(contactModel);
            }
            // Only adjacent duplicates are dropped: numbers A, A, B, A keep A, B, A. previousPhone
            // starts as null, so the first row is kept.
            previousPhone = contactModel.getPhone();

        }

        // Sorts case-insensitively by name, so "bob" comes before "Carol"; contactListFiltered
        // keeps the cursor order.
        Collections.sort(contactList, new Comparator<ContactModel>() {
            @Override
            public int compare(final ContactModel object1, final ContactModel object2) {
                return object1.getName().compareToIgnoreCase(object2.getName());
            }
        } );
        adapter  = new contactListAdapter(this, contactList);
        adapter.notifyDataSetChanged();
        recycler_order.setAdapter(adapter);

        // Closed after every row has been copied into a model, because the models hold plain
        // strings and no longer need the cursor.
        cursor.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Wires the SearchView in the action_search menu item to the filters below.
        getMenuInflater().inflate(R.menu.search, menu);
        // Get the SearchView
        MenuItem menuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) menuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) { // filter recycler view when query submitted

                // The adapter is built from contactListFiltered as it stands before the filter
                // below runs, so it shows the result of the last text change.
                adapter  = new contactListAdapter(sendToNewContact.this, contactListFiltered);
                String queryString = query.toString();
                // Submit matches on the name only, while the text-change filter also matches the
                // number.
                if (queryString.isEmpty()) {
                    contactListFiltered = contactList;
                }else{
                    ArrayList<ContactModel> filteredList = new ArrayList<>();
                    for (ContactModel item : contactList ) {
                        if (item.getName().toLowerCase().contains(queryString.toLowerCase()) || item.getName().contains(queryString)){
                            filteredList.add(item);
                        }
                    }

                    contactListFiltered = filteredList;
                }
                recycler_order.setAdapter(adapter);
                // Returning false leaves the SearchView to run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) { // filter recycler view when text is changed
                String queryString = query.toString();
                // An empty query shows the whole sorted list again by pointing contactListFiltered
                // at contactList itself.
                if (queryString.isEmpty()) {
                    contactListFiltered = contactList;
                    adapter = new contactListAdapter(sendToNewContact.this, contactListFiltered);
                }else{
                    ArrayList<ContactModel> filteredList = new ArrayList<>();
                    for (ContactModel item : contactList ) {
                        // Name matches ignore case, while number matches are plain substring
                        // tests, so "98" matches any number containing those digits.
                        if (item.getName().toLowerCase().contains(queryString.toLowerCase()) || item.getPhone().contains(queryString)){
                            filteredList.add(item);
                        }
                    }

                    contactListFiltered = filteredList;
                    adapter = new contactListAdapter(sendToNewContact.this, contactListFiltered);
                }
                // A new adapter is installed on every text change instead of updating the old one.
                recycler_order.setAdapter(adapter);
                return false;
            }
        });

        return true;
    }
}
