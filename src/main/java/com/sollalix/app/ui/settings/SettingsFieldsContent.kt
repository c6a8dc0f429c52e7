/*
 * Draws the personal settings form: a header, a height field, a target weight field and a save
 * button, stacked in one padded column. Each field shows text read from uiState.value and sends
 * every edit to a handler object built around the view model. The save button passes the view
 * model to SaveAllAction. Typing and saving are separate paths: edits only travel through the
 * handlers, and nothing is saved until the button is pressed.
 */
package com.sollalix.app.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sollalix.app.ui.theme.Divider as divider
import com.sollalix.app.ui.theme.Primary as primary
import com.sollalix.app.ui.theme.TextHint as textHint
import com.sollalix.app.ui.theme.TextPrimary as textPrimary
import com.sollalix.app.ui.theme.TextSecondary as textSecondary

/**
 * Reading uiState.value in the body subscribes this composable to the state, so any change
 * recomposes the form. Both fields are controlled, so a keystroke only shows once the view model
 * writes the new text back into the state. New handler and action objects are created on every
 * recomposition, each wrapping the same view model.
 */
@Composable
internal fun SettingsFieldsContent(viewModel: SettingsViewModel, uiState: State<SettingsUiState>) {
    Column(
        modifier = Modifier.padding(20.dp)
    ) {
        // Header
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The null content description marks the icon as decorative, so accessibility services
            // read the title text beside it instead.
            Icon(Icons.Default.Person, null, Modifier.size(18.dp), tint = primary)
            Spacer(Modifier.width(8.dp))
            Text("个人设置", color = textPrimary, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
        }

        Spacer(Modifier.height(20.dp))

        // Height input
        Text("身高", color = textSecondary, fontSize = 14.sp, fontWeight = FontWeight.Medium)
        // The same 6dp label-to-field gap is used before the target weight field, so the two
        // inputs line up in the same rhythm.
        Spacer(Modifier.height(6.dp))
        // The Number keyboard is only a hint, so pasted or hardware-typed text still reaches
        // onHeightChanged unfiltered. Next moves focus on to the target weight field. Empty text
        // shows the placeholder, which is never a stored value.
        OutlinedTextField(
            value = uiState.value.heightCm,
            onValueChange = HeightChangedHandler(viewModel),
            modifier = Modifier.fillMaxWidth(),
            textStyle = MaterialTheme.typography.bodyLarge.copy(color = textPrimary),
            placeholder = { Text("165", color = textHint) },
            suffix = { Text("cm", color = textSecondary, fontSize = 13.sp) },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            ),
            singleLine = true,
            shape = RoundedCornerShape(10.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = Color.White,
                unfocusedContainerColor = Color.White,
                focusedBorderColor = primary,
                unfocusedBorderColor = divider
            )
        )

        Spacer(Modifier.height(16.dp))

        // Target weight
        Text("目标体重", color = textSecondary, fontSize = 14.sp, fontWeight = FontWeight.Medium)
        Spacer(Modifier.height(6.dp))
        // The Decimal keyboard allows a decimal point, matching the one-decimal placeholder. Done
        // marks this as the last field, but no keyboard actions are set, so pressing Done does not
        // trigger a save.
        OutlinedTextField(
            value = uiState.value.targetWeight,
            onValueChange = TargetWeightChangedHandler(viewModel),
            modifier = Modifier.fillMaxWidth(),
            textStyle = MaterialTheme.typography.bodyLarge.copy(color = textPrimary),
            placeholder = { Text("52.0", color = textHint) },
            suffix = { Text("kg", color = textSecondary, fontSize = 13.sp) },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Decimal,
                imeAction = ImeAction.Done
            ),
            singleLine = true,
            shape = RoundedCornerShape(10.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = Color.White,
                unfocusedContainerColor = Color.White,
                focusedBorderColor = primary,
                unfocusedBorderColor = divider
            )
        )

        // The button is never disabled here, so it can be pressed while either field is empty or
        // holds text that is not a number. Saving starts only from this click.
        Spacer(Modifier.height(24.dp))

        // Save button
        Button(
            onClick = SaveAllAction(viewModel),
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp),
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(containerColor = primary)
        ) { Text("保存设置", fontSize = 15.sp, fontWeight = FontWeight.Medium) }
    }
}
