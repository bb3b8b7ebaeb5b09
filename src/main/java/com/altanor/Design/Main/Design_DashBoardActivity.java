/*
 * Main dashboard: a navigation drawer opens the module screens, a tab pager shows the LT and HT
 * connection fragments, and the options menu offers sharing, a store search and a developer
 * screen. onCreate binds the views, links a drawer toggle to the toolbar, registers this activity
 * as the drawer's item listener and attaches the pager to the tab strip. A back press first closes
 * an open drawer; otherwise a second press within two seconds is needed to leave, which
 * isBackPressedOnce tracks.
 */
package com.altanor.Design.Main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.altanor.Design.LT_Module.Design_ApplicationActivity;
import com.altanor.Design.LT_Module.Design_BillActivity;
import com.altanor.Design.LT_Module.Design_ChargeTypeActivity;
import com.altanor.Design.LT_Module.Design_ChargeTypeWiseRateActivity;
import com.altanor.Design.LT_Module.Design_CompanyActivity;
import com.altanor.Design.LT_Module.Design_MeterChargeActivity;
import com.altanor.Design.LT_Module.Design_PhaseActivity;
import com.altanor.Design.LT_Module.Design_TariffActivity;
import com.altanor.Design.LT_Module.Design_UserActivity;
import com.altanor.R;
import com.google.android.material.navigation.NavigationView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import fragment.HTConnectionFragment;
import fragment.LTConnectionFragment;
import utils.AppConstants;

public class Design_DashBoardActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    protected Context context;
    protected Toolbar toolbar;
    protected ViewPager viewPager;
    protected DrawerLayout drawerLayout;
    protected SmartTabLayout tabLayout;
    /**
     * Set by the first back press and cleared by a delayed Runnable two seconds later.
     */
    boolean isBackPressedOnce = false;


    /**
     * Must run before onCreate builds the drawer toggle, which needs drawerLayout and toolbar.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tabLayout = findViewById(R.id.dashboard_tab_layout);
        viewPager = findViewById(R.id.dashboard_viewpager);
        drawerLayout = findViewById(R.id.drawer_layout);
    }


    private void openMarketSearch() {
        // Needs an installed app that handles the market scheme; without one a toast says so.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+Studio")));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No App Store Found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends AppConstants.SHARE_TEXT as plain text with ACTION_SEND, started directly rather than
     * through a chooser.
     */
    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.SHARE_TEXT);
        startActivity(sendIntent);
    }

    /**
     * Each known item starts one module activity on top of the dashboard; an unknown id starts
     * nothing, but the drawer is still closed.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent intent = null;
        switch (item.getItemId()) {
            case R.id.nav_application:
                intent = new Intent(context, Design_ApplicationActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_bill:
                intent = new Intent(context, Design_BillActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_charge_type:
                intent = new Intent(context, Design_ChargeTypeActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_charge_type_rate:
                intent = new Intent(context, Design_ChargeTypeWiseRateActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_company:
                intent = new Intent(context, Design_CompanyActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_meter_charge:
                intent = new Intent(context, Design_MeterChargeActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_phase:
                intent = new Intent(context, Design_PhaseActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_tariff:
                intent = new Intent(context, Design_TariffActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_user:
                intent = new Intent(context, Design_UserActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        // Returning true tells NavigationView to show the tapped item as selected.
        return true;
    }


    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // Exit only on a second back press within two seconds
            if (isBackPressedOnce) {
                super.onBackPressed();
                return;
            }
            this.isBackPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // The no-argument Handler posts to the looper of the calling thread, here the main
            // thread, so the flag is reset on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isBackPressedOnce = false;
                }
            }, 2000);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_design_dashboard);
        context = this;
        bindViews();
        // The toggle puts the drawer icon in the toolbar; syncState makes that icon match whether
        // the drawer is open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The tab titles and fragment classes are paired in this order; the pager adapter creates
        // each fragment from its class.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(),
                FragmentPagerItems.with(this)
                        .add("LT Connection", LTConnectionFragment.class)
                        .add("HT Connection", HTConnectionFragment.class)
                        .create());
        viewPager.setAdapter(adapter);
        // The tab strip reads the pager's adapter to build its tabs, so this must come after
        // setAdapter.
        tabLayout.setViewPager(viewPager);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the menu inflated from R.menu.menu visible.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_shareApp:
                shareApp();
                break;
            case R.id.menu_moreApp:
                openMarketSearch();
                break;
            case R.id.menu_developer:
                startActivity(new Intent(context, Design_DeveloperActivity.class));
                break;
            default:
                break;
        }
        // Handled items still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }
}
