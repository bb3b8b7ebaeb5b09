/*
 * Lists every stored user through UserListAdapter and offers a button that opens the user editor
 * in insert mode, finishing this screen as it does so. The list is filled once, in onCreate, from
 * UserDao.
 */
package com.altanor.Design.LT_Module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.altanor.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.adapter.UserListAdapter;
import app.billing.UserDao;

public class Design_UserActivity extends AppCompatActivity
{
    /**
     * These three fields are static, so all instances share them, and each onCreate overwrites
     * them with the newest activity's context, list view and UserDao.
     */
    protected static Context userContext;
    protected static ListView userListView;
    protected FloatingActionButton insertButton;
    protected static UserDao userRepository;
    protected Toolbar toolbar;

    private void initViews()
    {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        userListView = findViewById(R.id.user_listView);
        insertButton = findViewById(R.id.user_fab_insert);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_design_user);

        initViews();
        userContext = this;
        userRepository = new UserDao(this);

        userListView.setAdapter(new UserListAdapter(this, userRepository.getUsers()));

        insertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Passes "Insert" under _UserOperation to the editor; this activity then finishes,
                // so it is not left on the back stack.
                Intent intent = new Intent(userContext, Design_UserEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("_UserOperation", "Insert");
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
    }
}
