/*
 * Shows a gallery of thumbnail drawables, decodes the full-size wallpaper for the selected item in
 * a background task into a preview, and lets three buttons set it as wallpaper, copy it to the
 * Download folder or share it. initLists builds two parallel lists of drawable ids before the
 * adapter is attached, and both the adapter and the loader index them by gallery position. Ad
 * settings are written to SharedPreferences from string resources on every launch, and a Firebase
 * read may then overwrite them. advertiser.loadAd, showAdIfNeeded and onResume all read those
 * preference keys, so the prefs file is the state shared between launch, thumbnail display and
 * resume.
 */
package com.telnevio.wallpaper.bryosoft;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * The activity is its own gallery selection listener and the click listener for all three buttons.
 */
public class convention extends Activity implements AdapterView.OnItemSelectedListener,
		View.OnClickListener {

	/**
	 * The request code is returned to onRequestPermissionsResult, which uses it to pick the action
	 * to retry: 101 for download, 102 for share.
	 */
	private void requestStoragePermission(int requestCode){
		ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
				android.Manifest.permission.READ_EXTERNAL_STORAGE,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);

	}
	/**
	 * Only the write permission is checked; the read permission requested alongside it is not
	 * consulted.
	 */
	public boolean hasStoragePermission(){
		int write = ContextCompat.checkSelfPermission(this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (write == PackageManager.PERMISSION_GRANTED) {
			return true;

		} else {

			return false;
		}
	}
	/**
	 * Both lists are indexed by the same gallery position, so a position refers to the same
	 * wallpaper in each only while every name in both arrays resolves to a drawable.
	 */
	private ArrayList<Integer> thumbnailIds;
	private ArrayList<Integer> wallpaperIds;
	private Gallery gallery;
	private ImageView preview;
	/**
	 * This is the bitmap now shown in the preview; the loader recycles it when a newer one
	 * replaces it.
	 */
	private Bitmap currentBitmap;
	/**
	 * This is the running decode task. It is cleared when it posts its result, so onItemSelected
	 * and onDestroy cancel only unfinished work.
	 */
	private WallpaperLoader loader;
        boolean paused;
        SharedPreferences.Editor editor;
        /**
         * The roll is drawn once per onCreate and reused by the Firebase callback, so both
         * decisions on "innovative" use the same number.
         */
        long randomRoll;
        /**
         * This flag limits ads to one per resume, and while it is set it also stops new previews
         * from loading.
         */
        boolean adShown;
        /**
         * Counts getView calls; it is reset to 0 each time it reaches "mills".
         */
        int viewCount = 0;
        SharedPreferences prefs;
        FirebaseDatabase database;
        /**
         * Holds the defaults read from string resources; it is also uploaded to Firebase when no
         * remote value exists.
         */
        AppState config;
        String title;

        @Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// initLists must run before the adapter is set, because getCount reads thumbnailIds.
		initLists();
		setContentView(R.layout.lowe);

                try
                {
                    int versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    e.printStackTrace();
                }
		gallery = findViewById(R.id.bros);

		gallery.setAdapter(new ImageAdapter(this));
		gallery.setOnItemSelectedListener(this);
		// With this off, selection callbacks, and so the full-size decodes, fire only when a fling
		// stops, not for every item passed.
		gallery.setCallbackDuringFling(false);

		findViewById(R.id.mark).setOnClickListener(this);
		findViewById(R.id.mohan).setOnClickListener(this);
                findViewById(R.id.righteous).setOnClickListener(this);

		preview = findViewById(R.id.unveils);
                viewCount = 0;

		// The prefs file is named by a string resource, and the same name forms the Firebase path
		// "VC" + name.
		prefs = getSharedPreferences(getString(R.string.exemplary),MODE_PRIVATE);
                config = new AppState();
                config.adId = getString(R.string.spirited);
                config.adUrl = getString(R.string.heroin);
                // Long.parseLong throws NumberFormatException if any of these resources is not a
                // number, and that would abort onCreate.
                config.recruitCount = Long.parseLong(getString(R.string.raakaa));
                config.deliveryCount = Long.parseLong(getString(R.string.asterisk));
                config.millsCount = Long.parseLong(getString(R.string.jacob));
                config.typepadCount = Long.parseLong(getString(R.string.smiled));
                config.flawCount = Long.parseLong(getString(R.string.ranging));
                config.adMode = getString(R.string.listing);
                config.publisherMode = getString(R.string.strike);
                config.publisherId = getString(R.string.alabhya);
                config.extra = getString(R.string.amitrasudan);

	     	editor = prefs.edit();
	     	// "abnormal" is set to "retains" plus one; "retains" is written only by the Firebase
	     	// callback below.
	     	editor.putLong("abnormal", prefs.getLong("retains", 0)+1);
                // These are per-launch counters reset to zero: "homemade" counts ads shown by
                // showAdIfNeeded, "secret" counts wallpapers set and "trusts" counts downloads.
                editor.putLong("homemade", 0);
                editor.putLong("grateful", 0);
                editor.putLong("secret", 0);
                editor.putLong("trusts", 0);
                editor.putLong("bridge", 0);

                // The resource defaults go into prefs first, so ad loading works before or without
                // the Firebase read; the callback later overwrites these same keys.
                editor.putString("vaijnath", config.adId);
                editor.putString("listed", config.adUrl);
                editor.putLong("sigma", config.recruitCount);
                editor.putLong("innovative", config.deliveryCount);
                editor.putLong("mills", config.millsCount);
                editor.putLong("typepad", config.typepadCount);
                editor.putLong("bard", config.flawCount);
                editor.putString("tangible", config.adMode);
                editor.putString("laos", config.publisherMode);
                editor.putString("heath", config.publisherId);
                editor.putString("expire", config.extra);

                advertiser.resetLoadCount();
                // The roll is in 1..100, and "sigma" acts as a percentage. With recruitCount = 30,
                // rolls 31..100 zero "innovative", which happens on about 70% of launches. With 0
                // it is always zeroed; with 100 or more it never is.
                randomRoll = new Random().nextInt(100)+1;
                if (randomRoll > config.recruitCount)
                    editor.putLong("innovative", 0);
                // apply writes to disk asynchronously, but it updates the in-memory values at
                // once, so the prefs reads just below already see them.
                editor.apply();

                // Ads load only while advertiser reports fewer than 3 clicks today and "listed" is
                // non-empty. "grateful" was just zeroed, so here "innovative" alone decides.
                if (advertiser.getTodayClickCount(this)<3) {
                    if (!prefs.getString("listed", null).equals("") && (prefs.getLong("innovative", 0) != 0 || prefs.getLong("grateful", 0)!=0)) {
                        advertiser.setAdType(prefs.getString("vaijnath", null));
                            advertiser.loadAd(prefs.getString("listed", null), this);
                        }
                }
                try {
                    // Firebase is used only when Play Services reports SUCCESS; otherwise the
                    // resource defaults stay in force for this launch.
                    if (isPlayServicesAvailable(this)) {
                        database = FirebaseDatabase.getInstance();
                        database.getReference("VC"+getString(R.string.exemplary))
                                .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                Log.e("ContentValues", "configuration is fetched");
                                // The value is null when nothing is stored at the path, and that
                                // case is handled in the else branch.
                                AppState newConfig = dataSnapshot.getValue(AppState.class);
                                if (newConfig != null) {
                                    editor = prefs.edit();
                                    // "retains" is set from "openCount" plus one, not from itself.
                                    editor.putLong("retains", prefs.getLong("openCount", 0) + 1);
                                    editor.putLong("homemade", 0);
                                    editor.putLong("grateful", 0);

                                    editor.putString("vaijnath", newConfig.adId);
                                    editor.putString("listed", newConfig.adUrl);
                                    editor.putLong("sigma", newConfig.recruitCount);
                                    editor.putLong("innovative", newConfig.deliveryCount);
                                    editor.putLong("mills", newConfig.millsCount);
                                    editor.putLong("typepad", newConfig.typepadCount);
                                    editor.putLong("bard", newConfig.flawCount);
                                    editor.putString("tangible", newConfig.adMode);
                                    editor.putString("laos", newConfig.publisherMode);
                                    editor.putString("heath", newConfig.publisherId);
                                    editor.putString("expire", newConfig.extra);
                                    // Here the launch's roll is compared with the remote
                                    // recruitCount, and a failed roll zeroes "typepad" as well as
                                    // "innovative".
                                    if (randomRoll > newConfig.recruitCount) {
                                        editor.putLong("innovative", 0);
                                        editor.putLong("typepad", 0);
                                    }
                                    editor.apply();

                                    if (advertiser.getTodayClickCount(convention.this) < 3) {
                                        // Unlike onCreate and onResume, this check ignores
                                        // "grateful", which was zeroed just above anyway.
                                        if (!prefs.getString("listed", "").equals("") && prefs.getLong("innovative", 0) != 0) {
                                            advertiser.setAdType(prefs.getString("vaijnath", null));
                                            advertiser.loadAd(prefs.getString("listed", null), convention.this);
                                        }
                                    }
                                }
                                else{
                                    // With no remote value, the local resource defaults are
                                    // uploaded to this path, so later launches read them back.
                                    database.getReference("VC"+getString(R.string.exemplary)).setValue(config);
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError error) {
                                // Failed to read value
                                Log.e("ContentValues", "Failed to read app title value.", error.toException());
                            }
                        });
                    }
                }
                catch (Exception e){
                    // Any exception while setting up the read is only printed, and the resource
                    // defaults written above remain.
                    System.out.println("Exception occurred");
                }

	}
	/**
	 * These static setters are how WallpaperLoader updates the activity's bitmap and task fields.
	 */
	static void setCurrentBitmap(convention wallpaperChooser, Bitmap bitmap) {
		wallpaperChooser.currentBitmap = bitmap;
	}

	static void setLoader(convention wallpaperChooser,
			WallpaperLoader wallpaperLoader) {
		wallpaperChooser.loader = wallpaperLoader;
	}

	/**
	 * Streams the full-size drawable at the position into setWallpaper. On success it sets
	 * RESULT_OK and onWallpaperSet moves on to MainActivity. An IOException is only logged, and
	 * neither of those steps runs.
	 */
	private void setWallpaperAt(int position) {
		try (InputStream stream = getResources().openRawResource(
					wallpaperIds.get(position))) {
			setWallpaper(stream);
			setResult(RESULT_OK);
			onWallpaperSet();
		} catch (IOException e) {
			Log.e("dwell System", "Failed to set wallpaper: " + e);
		}
	}
        private void showAdIfNeeded()
        {
            // An ad is allowed while fewer than "innovative" have been shown this launch, or while
            // "grateful" is non-zero. No rating may be recorded, and advertiser.isAdLoaded() must
            // agree. With innovative = 3, up to three per launch.
            if(((prefs.getLong("homemade", 0)<prefs.getLong("innovative", 0)) || prefs.getLong("grateful", 0)!=0) && prefs.getLong("appreciate", 0)<1 && advertiser.isAdLoaded()) {
                if (advertiser.getTodayClickCount(convention.this) < 3) {
                    if (!adShown) {
                        // The value passed is the first comma-separated field of "expire" parsed
                        // as a long; an empty or non-numeric field throws NumberFormatException.
                        advertiser.showAd(Long.parseLong(prefs.getString("expire", "").split(",")[0]));
                        editor = prefs.edit();
                        // "homemade" is reset each launch in onCreate, while "katran" is not reset
                        // anywhere in this class and keeps growing.
                        editor.putLong("homemade", prefs.getLong("homemade", 0)+1);
                        editor.putLong("katran", prefs.getLong("katran", 0)+1);
                        editor.apply();
                        // adShown stays true until onResume clears it, so no further ad is shown
                        // and no preview loads in between.
                        adShown = true;
                    }
                }
            }
        }
	/**
	 * Each name in the two string arrays is looked up as a drawable in this package; getIdentifier
	 * returns 0 for an unknown name, and that entry is skipped.
	 */
	private void loadIds(Resources resources, String packageName, int wallpapers, int thumbnails) {
		String[] extras = resources.getStringArray(wallpapers);
		for (String extra : extras) {
			int resId = resources.getIdentifier(extra, "drawable", packageName);
			if (resId != 0) {
				wallpaperIds.add(resId);
			}
		}

		extras = resources.getStringArray(thumbnails);
		for (String extra : extras) {
			int resId = resources.getIdentifier(extra, "drawable", packageName);
			if (resId != 0) {
				thumbnailIds.add(resId);
			}
		}
	}

	private void initLists() {
		// The capacity of 24 only sizes the lists initially; they grow if the arrays hold more
		// names.
		thumbnailIds = new ArrayList<Integer>(24);
		wallpaperIds = new ArrayList<Integer>(24);
		loadIds(getResources(), getApplication().getPackageName(),
				 R.array.agendra, R.array.checker);
	}

	private class ImageAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		convention activity;

		ImageAdapter(convention activity) {
			this.activity = activity;
			inflater = activity.getLayoutInflater();
		}

		public int getCount() {
			return activity.thumbnailIds.size();
		}

		/**
		 * The position serves as both item and id, because the adapter holds only resource ids.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
                /**
                 * Shows an ad each time the configured number of thumbnails has been displayed
                 */
                public View getView(int position, View convertView, ViewGroup parent) {
                    // This increments the activity's own viewCount, the same field read on the
                    // next line, because the adapter was built with the enclosing activity.
                    viewCount++;

                    // The test is equality. With "mills" = 5, every fifth getView call tries an ad
                    // and resets the count. With "mills" 0 or below it never matches, because the
                    // count is at least 1 here.
                    if (activity.viewCount == prefs.getLong("mills", 0))
                    {
                        activity.showAdIfNeeded();
                        activity.viewCount = 0;

                    }
                    ImageView image;
                    // A recycled view is reused when the gallery supplies one; otherwise a new
                    // ImageView is inflated.
                    if (convertView == null) {
                        image = (ImageView) inflater.inflate(R.layout.conan,
                                parent, false);
                    } else {
                        image = (ImageView) convertView;
                    }
                    int thumbRes = activity.thumbnailIds.get(position);
                    image.setImageResource(thumbRes);
                    // getDrawable is null when the resource could not be loaded, and that case is
                    // only logged.
                    Drawable thumbDrawable = image.getDrawable();
                    if (thumbDrawable != null) {
                        thumbDrawable.setDither(true);
                    } else {
                        Log.e("dwell System", String.format(
                                "Error decoding thumbnail resId=%d for wallpaper #%d",
                                thumbRes, position));
                    }

                    return image;
                }
	}
        /**
         * Stores a status message under "attr", increments "secret" (reset each launch) and
         * "lindsey" (not reset here), then starts MainActivity.
         */
        public void onWallpaperSet() {
        editor = prefs.edit();
        editor.putString("attr", "Your wallpaper is set successfully.");
        editor.putLong("secret", prefs.getLong("secret", 0)+1);
        editor.putLong("lindsey", prefs.getLong("lindsey", 0)+1);
        editor.apply();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
        /**
         * The message rebuilds the same file name that downloadImage wrote, using imageName, so
         * this method must run after downloadImage.
         */
        public void onDownloaded() {
        editor = prefs.edit();
        editor.putString("attr", "Your wallpaper is downloaded as Download/"+getString(R.string.shevantilal)+"_"+imageName+".jpg");
        editor.putLong("trusts", prefs.getLong("trusts", 0)+1);
        editor.putLong("aggregator", prefs.getLong("aggregator", 0)+1);
        editor.apply();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

	
	public void onClick(View v) {
	  switch (v.getId()) {

	    case R.id.mark:
	      setWallpaperAt(gallery.getSelectedItemPosition());
	      break;
	     case R.id.mohan:
                // onDownloaded runs only when the copy succeeded.
                if(hasStoragePermission()){
                    if (downloadImage(gallery.getSelectedItemPosition()))
                        onDownloaded();
                }else {
                    requestStoragePermission(101);

                }
		break;

                 case R.id.righteous:
                     if(hasStoragePermission()){
                         shareImage(gallery.getSelectedItemPosition());
                     }else {
                         requestStoragePermission(102);

                     }
		      break;
	    default:
	      break;
	    }
	}
	
	/**
	 * Decodes the full-size drawable, inserts it into MediaStore with insertImage, and shares the
	 * returned content URI through a chooser.
	 */
	private void shareImage(int position)
        {
            final Bitmap bitmap = BitmapFactory.decodeStream(getResources().openRawResource(
					wallpaperIds.get(position)));
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title", null)));
            startActivity(Intent.createChooser(shareIntent, "Share image via...."));
        }
		
	
	@Override
	protected void onDestroy() {
            // The advertiser is released first; then any unfinished decode task is cancelled so it
            // cannot post to a destroyed activity.
            advertiser.destroy();
            super.onDestroy();
            if (loader != null && loader.getStatus() != AsyncTask.Status.FINISHED) {
                loader.cancel(true);
                loader = null;
            }
	}
        /**
         * When an image is selected in the gallery, then load image into imageview in background
         */
        public void onItemSelected(AdapterView parent, View v, int position, long id) {
            if (loader != null && loader.getStatus() != AsyncTask.Status.FINISHED) {
                // This cancel() also aborts a BitmapFactory decode already in progress, not only
                // the task.
                loader.cancel();
            }

            // While an ad has been shown in this resume, selecting an item does not refresh the
            // preview.
            if (!adShown)
            {
                // Replacing the field drops the reference to the older task. Its result is thrown
                // away through the isCancelled check in onPostExecute.
                loader = (WallpaperLoader) new WallpaperLoader(this).execute(position);
            }

        }

        @Override
        protected void onResume() {
            super.onResume();
            paused = false;
            // Clearing adShown allows one more ad per resume. The ad is then reloaded under the
            // same conditions as at launch, this time also honouring "grateful".
            adShown = false;
            if (advertiser.getTodayClickCount(this)<3) {
                if (!prefs.getString("listed", "").equals("") && (prefs.getLong("innovative", 0) != 0 || prefs.getLong("grateful", 0)!=0)) {
                    advertiser.setAdType(prefs.getString("vaijnath", null));
                    advertiser.loadAd(prefs.getString("listed", null), this);
                }
            }

        }

        @Override
        public void onNothingSelected(AdapterView parent) {
		
	}
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // A grant carries on with the button that asked: 101 download, 102 share.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Only the first result is checked; given the order of the request, that is the
                // write permission.
                if (requestCode == 102)
                    shareImage(gallery.getSelectedItemPosition());
                else if (downloadImage(gallery.getSelectedItemPosition()))
                    onDownloaded();
            }
        }

        @Override
        protected void onActivityResult(int reqCode, int resultCode, Intent data) {
            // Results are handed to advertiser.onActivityResult; super is not called.
            advertiser.onActivityResult(reqCode, resultCode, data);
        }

        /**
         * downloadImage sets this name, and onDownloaded reads it.
         */
        String imageName;

        /**
         * Copies the selected wallpaper to the public Download folder; false when the copy fails
         */
        private boolean downloadImage(int position) {

        String fullImage = null;

        imageName = getResources().getStringArray(
                R.array.agendra)[position];

        // The file is Download/<prefix>_<name>.jpg, where the prefix is a string resource and the
        // name is the array entry at the position.
        fullImage=(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+"/"+getString(R.string.shevantilal))+"_"+imageName+".jpg";

        File file = new File(fullImage);

        // The stream is found by name again, not from wallpaperIds, so it follows the wallpaper
        // array entry directly.
        InputStream ins = getResources().openRawResource(
                getResources().getIdentifier(imageName,
                        "drawable", getPackageName()));
        try {
            copyStream(ins, file);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

        public void copyStream(InputStream input, File file)
                throws IOException {

            // Missing parent directories are created and the file is made empty before the copy.
            file.getParentFile().mkdirs();
            file.createNewFile();

            // An existing file is overwritten; both streams are closed even when the copy fails.
            try (InputStream in = input; FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            }
            // The scan runs after both streams are closed, so the scanner indexes the complete
            // file.
            scanFile(file);
        }

        private void scanFile(File file) {
            // MediaStore refuses a row whose _data is given by the app, so the media scanner adds it.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()},
                    new String[]{"image/jpeg"}, null);
        }

        /**
         * Returns true when the folder exists or was created, and false only when mkdirs fails.
         */
        public static boolean ensureFolder(String folderPath) {
            File folder = new File(folderPath);
            if (!folder.exists()) {
                if (!folder.mkdirs()) {
                    Log.e("secretary :: ", "Error creating Image folder");
                    return false;
                }
            }
            return true;
        }

        /**
         * Below code will check Google play service is available or not
         */

        public boolean isPlayServicesAvailable(Context context) {
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context);
            // Any status other than SUCCESS, including one the user could resolve, counts as
            // unavailable.
            if (resultCode != ConnectionResult.SUCCESS) {
                return false;
            }
            return true;
        }

	/**
	 * Decodes the full-size wallpaper at the given position off the main thread and hands it to
	 * the preview.
	 */
	class WallpaperLoader extends AsyncTask<Integer, Void, Bitmap> {
		BitmapFactory.Options options;
		convention activity;

		WallpaperLoader(convention activity) {
			this.activity = activity;
			options = new BitmapFactory.Options();
			// Decoding uses full ARGB_8888 colour without dithering; dithering is turned on later
			// on the preview's drawable.
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}

		void cancel() {
			// requestCancelDecode sets options.mCancel and stops a decode in progress, and
			// cancel(true) then interrupts the task.
			options.requestCancelDecode();
			super.cancel(true);
		}

		@Override
		protected Bitmap doInBackground(Integer... params) {
			if (isCancelled())
				return null;
			try {
				return BitmapFactory.decodeResource(activity.getResources(),
						activity.wallpaperIds.get(params[0]), options);

			} catch (OutOfMemoryError e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap b) {
			if (b == null) {
				return;
			}

			// If the task was cancelled or the decode aborted, the new bitmap is recycled instead
			// of shown.
			if (!isCancelled() && !options.mCancel) {
				if (activity.currentBitmap != null) {
					activity.currentBitmap.recycle();
				}

				ImageView v = activity.preview;
				v.setImageBitmap(b);

				activity.setCurrentBitmap(activity, b);
				// Make sure the dither bit is set
				Drawable drawable = v.getDrawable();
				drawable.setFilterBitmap(true);
				drawable.setDither(true);
				v.postInvalidate();

				// Clearing the loader lets later selections and onDestroy see that no task is
				// running.
				activity.setLoader(activity, null);
			    
			} else {
				b.recycle();
			}
		}
	}

}
