package com.zalvetor.android.banglapapers;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base of the screens with the newspaper drawer. The screen's layout goes into the drawer's content
 * frame; the subclass fills the drawer list and decides what a picked item opens.
 */
public abstract class BaseActivity2 extends BaseActivity {

    protected DisplayImageOptions imageOptions = BanglaPapersApp.createDisplayOptions();
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Sets the adapter of the drawer list.
     */
    protected abstract void setupListView(ListView listView);

    /**
     * Opens what the drawer item at this position stands for.
     */
    protected abstract void onItemClick(int position);

    protected void onItemLongClick(int position) {
    }

    /**
     * Called with true when the screen comes back to the front (its first requests go out from
     * onCreate) and false when it leaves it.
     */
    public void onVisibilityChanged(boolean isVisible) {
    }

    /**
     * Called with the position of the picked drawer item before it is opened.
     */
    protected void updateTitle(int position) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.layout_drawer_base);
        drawerLayout = findViewById(R.id.drawer_layout);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.content_frame), true);
        drawerList = findViewById(R.id.left_drawer);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawer(GravityCompat.START);
                updateTitle(position);
                BaseActivity2.this.onItemClick(position);
            }
        });
        drawerList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                BaseActivity2.this.onItemLongClick(position);
                return true;
            }
        });
        setupListView(drawerList);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        drawerToggle.syncState();
    }

    /**
     * Called once the screen's data is in, to fill the drawer list again.
     */
    protected void onDataLoaded() {
        setupListView(drawerList);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        onVisibilityChanged(true);
    }

    @Override
    protected void onPause() {
        onVisibilityChanged(false);
        super.onPause();
    }
}
